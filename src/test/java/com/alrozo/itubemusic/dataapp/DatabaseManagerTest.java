/*
 * Exercises DatabaseManager directly on the Robolectric application: playlists and their videos,
 * favourite and history videos, followed channels, search keys, online genres and stored online
 * songs. Each test writes through the manager and reads back through its query methods. Where no
 * read method serves, a raw cursor on the DBConnection database is used instead. Before each test
 * the singleton fields of both classes are cleared by reflection, so instance() opens the database
 * of the current application.
 */
package com.alrozo.itubemusic.dataapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.dao.DBConnection;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.dataapp.datamodel.Search;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Runs under Robolectric so that the SQLite database lives in a per-test Android application.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private Application app;
    /**
     * Obtained after the singletons are reset, so it is bound to this test's application.
     */
    private DatabaseManager db;

    /** Both singletons would otherwise keep the database of the previous test's application. */
    @Before
    public void freshDatabase() throws Exception {
        // Each static field typed as its own class is set to null; setAccessible lets the test
        // write it whatever its access, and set(null, null) works because the fields are static.
        for (Class<?> c : new Class<?>[]{DBConnection.class, DatabaseManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // This must follow the reset, or instance() would return the manager built for an earlier
        // application.
        db = DatabaseManager.instance(app);
    }

    private static SongYoutube video(String id, String title, int markWatch) {
        SongYoutube v = new SongYoutube();
        v.setSongId(id);
        v.setTitle(title);
        v.setMarkWatch(markWatch);
        // dateAdd holds the current time in milliseconds as a string.
        v.setDateAdd(String.valueOf(System.currentTimeMillis()));
        return v;
    }

    private static Playlist playlist(String id, String name, int type) {
        Playlist p = new Playlist();
        p.setId(id);
        p.setName(name);
        p.setType(type);
        return p;
    }

    private static List<String> titles(List<SongYoutube> videos) {
        List<String> out = new ArrayList<String>();
        for (SongYoutube v : videos) {
            out.add(v.getTitle());
        }
        return out;
    }

    @Test
    public void playlistsAreCreatedFilledListedByTypeRenamedAndDeletedWithTheirVideos() {
        // Two playlists share type 5 and one has type 3, so listing by type can be checked as a
        // filter.
        Playlist road = playlist("100", "Road", 5);
        assertTrue(db.insertPlaylist(road) >= 0);
        assertTrue(db.insertPlaylist(playlist("101", "Morning", 5)) >= 0);
        assertTrue(db.insertPlaylist(playlist("102", "Local", 3)) >= 0);

        // The bulk insert links both videos to playlist 100; any result of 0 or more counts as
        // success.
        assertTrue(db.insertSongYoutubeListToPlaylistSong(
                new ArrayList<SongYoutube>(Arrays.asList(video("v1", "First", 0), video("v2", "Second", 0))), road) >= 0);
        assertEquals(Arrays.asList("First", "Second"), titles(db.selectAllSongsYoutubeOnPlaylist("100")));
        assertEquals(0, db.selectAllSongsYoutubeOnPlaylist("101").size());
        // a playlist's videos are not history, and a history delete leaves them
        assertEquals(0, db.selectAllHistorySongsYoutube().size());
        // The same id v1 stored as a history video (markWatch 0) is deleted with mark 0: one row
        // goes, while the playlist's copy of v1 stays.
        db.insertSongYoutube(video("v1", "First", 0));
        assertEquals(1, db.deleteSongYoutube("v1", 0));
        assertEquals(Arrays.asList("First", "Second"), titles(db.selectAllSongsYoutubeOnPlaylist("100")));

        ArrayList<Playlist> videoPlaylists = db.getAllPlaylistsByType(5);
        assertEquals(2, videoPlaylists.size());
        // The type-5 playlists come back in name order, Morning before Road; after the rename,
        // Highway sorts before Morning and comes first.
        assertEquals("Morning", videoPlaylists.get(0).getName());

        road.setName("Highway");
        assertEquals(1, db.updatePlaylist(road));
        assertEquals("Highway", db.getAllPlaylistsByType(5).get(0).getName());

        // Clearing the playlist's videos reports 2 rows, and the playlist itself needs a separate
        // delete that reports 1.
        assertEquals(2, db.deleteAllSongOfPlaylistSong("100"));
        assertEquals(1, db.deletePlaylist("100"));
        assertEquals(1, db.getAllPlaylistsByType(5).size());
        assertEquals(0, db.selectAllSongsYoutubeOnPlaylist("100").size());
    }

    @Test
    public void favouritesAndHistoryAreTheVideosMarkedOneAndZero() {
        db.insertSongYoutube(video("v1", "Zebra", 1));
        db.insertSongYoutube(video("v2", "Apple", 1));
        db.insertSongYoutube(video("v3", "Heard", 0));
        // markWatch 3 is neither favourite nor history, so v4 appears in neither list.
        db.insertSongYoutube(video("v4", "Later", 3));

        // Favourites come back in title order: Apple, then Zebra.
        assertEquals(Arrays.asList("Apple", "Zebra"), titles(db.selectAllFavoriteSongsYoutube()));
        assertEquals(Arrays.asList("Heard"), titles(db.selectAllHistorySongsYoutube()));

        assertEquals(1, db.deleteSongYoutube("v1", 1));
        // A delete matches both id and mark: v3 is marked 0, so deleting it with mark 1 removes
        // nothing and returns 0.
        assertEquals(0, db.deleteSongYoutube("v3", 1));
        assertEquals(Arrays.asList("Apple"), titles(db.selectAllFavoriteSongsYoutube()));
        assertEquals(Arrays.asList("Heard"), titles(db.selectAllHistorySongsYoutube()));
    }

    @Test
    public void followingAChannelTwiceUpdatesItsOneRow() {
        for (String channel : new String[]{"UCa", "UCb"}) {
            ArtistYoutube artist = new ArtistYoutube();
            artist.setArtistId("artist-" + channel);
            artist.setChannelId(channel);
            artist.setArtistName("old");
            // The first call inserts; the second call, with the same ids and new values, updates
            // that row and returns 1, so the two channels leave two rows in the table.
            assertTrue(db.insertOrUpdateArtistYoutube(artist) > 0);
            artist.setArtistName("new " + channel);
            artist.setVideoCount(7);
            assertEquals(1, db.insertOrUpdateArtistYoutube(artist));
        }
        // Read with raw SQL because the name and video count are checked straight from the table's
        // columns.
        Cursor c = DBConnection.instance(app).getReadableDatabase().rawQuery(
                "SELECT name_topmusic, video_count_topmusic FROM tb_artist_youtube_topmusic ORDER BY name_topmusic", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("new UCa", c.getString(0));
        assertEquals(7, c.getInt(1));
        c.moveToNext();
        assertEquals("new UCb", c.getString(0));
        c.close();
    }

    @Test
    public void keySearchesAreFoundByPartOfTheQueryOnceEach() {
        // Four inserts, one of them a repeat of "rock ballad"; each insert still reports success.
        for (String value : new String[]{"rock ballad", "jazz", "Pop Rock", "rock ballad"}) {
            assertTrue(db.insertSearchKey(new Search(value, String.valueOf(System.currentTimeMillis()), 0)) > 0);
        }
        List<String> found = new ArrayList<String>();
        for (Search s : db.getAllKeySearchByQuery("rock")) {
            found.add(s.getSearchValue());
        }
        // "rock" also finds "Pop Rock", so the match ignores case and position in the text, and
        // the repeated key comes back only once.
        assertEquals(Arrays.asList("Pop Rock", "rock ballad"), found);
    }

    @Test
    public void onlineGenresComeBackByNameWithTheirAlbumArt() {
        db.insertGenreOnline(new Genre("21", "Rock", "http://art/rock.jpg"));
        db.insertGenreOnline(new Genre("14", "pop", "http://art/pop.jpg"));

        ArrayList<Genre> genres = db.getAllGenreOnline();
        assertEquals(2, genres.size());
        // "pop" (id 14) comes before "Rock" (id 21); a case-sensitive name order would put "Rock"
        // first.
        assertEquals("14", genres.get(0).getId());
        assertEquals("http://art/pop.jpg", genres.get(0).getAlbumArt());
        assertEquals("Rock", genres.get(1).getName());
        assertEquals("http://art/rock.jpg", genres.get(1).getAlbumArt());
    }

    @Test
    public void theSongIdMapHoldsEachStoredOnlineSongOnce() {
        ArrayList<Song> songs = new ArrayList<Song>();
        // s1 is in the list twice, so the map must still hold it only once.
        for (String id : new String[]{"s1", "s2", "s1"}) {
            Song s = new Song();
            s.setSongId(id);
            s.setTitle("t" + id);
            songs.add(s);
        }
        assertTrue(db.insertListSongOnline(songs) > 0);
        // The keys go into TreeSets so that the comparison ignores the map's order.
        assertEquals(new TreeSet<String>(Arrays.asList("s1", "s2")), new TreeSet<String>(db.getAllSongId().keySet()));
    }
}

/*
 * Robolectric test of the music tab's genre list, walked from the genre list button through the
 * list, a row's more button and a tap into one genre's songs, one of which then plays. A genre
 * stored before the screen starts is listed first and keeps its stored art. The two configured
 * genres that are not yet stored are added after it and stored once the album-art toast reports
 * the fetch finished. The names helper reads the genre names straight from the list adapter's
 * items.
 */
package com.alrozo.itubemusic.fragmenttab;

import static com.alrozo.itubemusic.MusicTestSupport.find;
import static com.alrozo.itubemusic.MusicTestSupport.startOnMusicTab;
import static com.alrozo.itubemusic.MusicTestSupport.tap;
import static com.alrozo.itubemusic.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.GenreOnlineDetailScreen;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The genre list of the music tab (J11), from the main screen's start with the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicOnlineFragmentTabGenreTest {

    @Before
    public void setUp() throws Exception {
        // Runs before the test seeds Rock, so the seeded row is not undone.
        AppTestSupport.freshApp();
    }

    /**
     * Casts each adapter item to Genre, so it only fits an adapter in which every row, with no
     * header or footer, is a Genre.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((Genre) list.getAdapter().getItem(i)).getName());
        return names;
    }

    @Test
    public void listAddsTheConfiguredGenresNotStoredOnceAndATapShowsTheGenresSongsThatPlay() throws Exception {
        // Rock is stored with a placeholder art before start, to show that a stored genre is
        // listed and is not fetched again.
        DatabaseManager.instance(RuntimeEnvironment.getApplication()).insertGenreOnline(new Genre("21", "Rock", "http://art/rock.png"));
        TopMusicTubeActivity activity = startOnMusicTab();
        activity.findViewById(R.id.genre_list_btn).performClick();
        // The genre fragment is added after the click, so the lookup by class waits for it.
        waitFor(() -> find(activity.getSupportFragmentManager(), MusicOnlineFragmentTabGenre.class) != null);
        ListView genres = (ListView) find(activity.getSupportFragmentManager(), MusicOnlineFragmentTabGenre.class).getView().findViewById(R.id.songLibList);
        waitFor(() -> genres.getAdapter().getCount() > 0);
        // Rock leads because it was stored, and the configured Pop and Hip-Hop/Rap follow it.
        assertEquals("[Rock, Pop, Hip-Hop/Rap]", names(genres).toString());
        // only the two new genres are fetched, and all three are stored then
        waitFor(() -> activity.getString(R.string.album_art_finished).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, DatabaseManager.instance(activity).getAllGenreOnline().size());
        // Index 2 of the stored genres is Rock, whose placeholder art was kept and not replaced by
        // a fetched one.
        assertEquals("http://art/rock.png", DatabaseManager.instance(activity).getAllGenreOnline().get(2).getAlbumArt());

        // the more button offers the genre's actions
        View more = genres.getAdapter().getView(1, null, genres).findViewById(R.id.more_btn);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());

        // a tap shows the genre's top songs in place of the list; a tapped song plays
        tap(genres, 1);
        waitFor(() -> find(activity.getSupportFragmentManager(), GenreOnlineDetailScreen.GenreOnlineFragmentSongs.class) != null);
        View detail = find(activity.getSupportFragmentManager(), GenreOnlineDetailScreen.GenreOnlineFragmentSongs.class).getView();
        ListView songs = (ListView) detail.findViewById(R.id.songLibList);
        // Four songs is the size of Pop's top list on the replacement server.
        waitFor(() -> songs.getAdapter().getCount() == 4);
        assertEquals("Pop", ((TextView) detail.findViewById(R.id.textview_playlist_name)).getText().toString());
        tap(songs, 2);
        // mState is a static of the player service, so the wait polls it until the tapped song is
        // playing.
        waitFor(() -> MusicPlayerService.mState == MusicPlayerService.State.Playing);
        // The player's title shows Sunday Drive, the song at position 2 of Pop's list.
        assertEquals("Sunday Drive", ((TextView) activity.findViewById(R.id.title_song)).getText().toString());
    }
}

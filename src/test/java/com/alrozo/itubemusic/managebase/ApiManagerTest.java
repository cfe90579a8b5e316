/*
 * Exercises each ApiManager request against a local stub web server and checks what ParserManager
 * extracts from the response. setUp starts StubWebServer before every test. call sends one
 * request, written as a lambda, with a Reply callback, then sleeps and idles the main looper until
 * the callback fires. body adds the check that no failure code came back. The failure test points
 * WebServiceConfig endpoints at a missing path, a closed port and finally no network, and expects
 * the codes 404, 2 and 1.
 */
package com.alrozo.itubemusic.managebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.ConnectivityManager;

import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.stubs.StubWebServer;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Each ApiManager request against the replacement server (stubs/server), read with ParserManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /**
     * Robolectric's application, passed as the context to every ApiManager call.
     */
    private Application context;

    /**
     * One ApiManager call whose callback is left open, so each test writes the request as a lambda
     * and call supplies the Reply.
     */
    private interface Request {
        void send(IApiCallback callback);
    }

    /** The callback's answer: the body, or the failure code. */
    private static class Reply implements IApiCallback {
        /**
         * Both fields stay null until a callback arrives; call polls exactly this pair to know
         * when to stop waiting.
         */
        String body;
        Integer code;

        public void responseSuccess(String response) {
            body = response;
        }

        public void responseFailWithCode(int statusCode) {
            code = statusCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before each test, so every request is answered from the stub server's fixed data
        // that the assertions below depend on.
        StubWebServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Sends the request and runs the main looper until the callback came. */
    private static Reply call(Request request) throws Exception {
        Reply reply = new Reply();
        request.send(reply);
        // The loop allows 1000 rounds of a 10 ms sleep, about ten seconds, before the test fails
        // with "no callback".
        for (int i = 0; reply.body == null && reply.code == null; i++) {
            if (i == 1000) {
                fail("no callback");
            }
            Thread.sleep(10);
            // The callback only runs once the main looper is idled, so sleeping alone would never
            // end the loop.
            ShadowLooper.idleMainLooper();
        }
        return reply;
    }

    private static String body(Request request) throws Exception {
        Reply reply = call(request);
        // A failure callback fails the test here, showing the code under the message "failure
        // code", instead of handing back a null body.
        assertEquals("failure code", null, reply.code);
        return reply.body;
    }

    /**
     * Reduces videos to their ids so that an expected order of results can be compared against one
     * list.
     */
    private static List<String> ids(List<SongYoutube> videos) {
        List<String> ids = new ArrayList<String>();
        for (SongYoutube video : videos) {
            ids.add(video.getSongId());
        }
        return ids;
    }

    @Test
    public void youtubeSearchPagesWithTheNextPageToken() throws Exception {
        List<String> seen = new ArrayList<String>();
        // The first page is requested with an empty token, and the loop ends when
        // parserTokenPageResponse gives back an empty one.
        String token = "";
        do {
            final String page = token;
            // At most 2 results per page for "nova lane": the five matches arrive as pages of 2, 2
            // and 1, and the seen list proves no video repeats across pages.
            String response = body(cb -> ApiManager.requestSongFromYoutube(context, 0, page, "", cb, "nova lane", 0, 2));
            ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(response);
            assertTrue(videos.size() > 0 && videos.size() <= 2);
            for (SongYoutube video : videos) {
                assertTrue(video.getTitle().startsWith("Nova Lane - "));
                assertEquals("UCnovalaneofficial000001", video.getChannelId());
                assertFalse(seen.contains(video.getSongId()));
                seen.add(video.getSongId());
            }
            token = ParserManager.parserTokenPageResponse(response);
        } while (!token.isEmpty());
        assertEquals(5, seen.size());

        SongYoutube first = ParserManager.parserYoutubeSongInfoResponse(
                body(cb -> ApiManager.requestSongFromYoutube(context, 0, "", "", cb, "City Glow Nova Lane", 0, 5))).get(0);
        assertEquals("NLcityglow1", first.getSongId());
        assertEquals(201, first.getDuration());
        assertEquals("Nova Lane", first.getArtist());
        assertEquals(1425549600000L, Long.parseLong(first.getDateAdd()));
        assertTrue(first.getAlbumArt().endsWith("mqdefault.png"));
    }

    @Test
    public void relatedVideosAndChannelVideos() throws Exception {
        assertEquals(Arrays.asList("NLpapermoon", "NLsunday001", "IHstone0001"), ids(ParserManager.parserYoutubeSongInfoResponse(
                body(cb -> ApiManager.requestSongFromYoutube(context, 20, "", "NLcityglow1", cb, "NLcityglow1", 0, 5)))));
        assertTrue(ParserManager.parserYoutubeSongInfoResponse(
                body(cb -> ApiManager.requestSongFromYoutube(context, 20, "", "unknown0000", cb, "unknown0000", 0, 5))).isEmpty());

        // YoutubeDetailScreen's call: the channel's videos, newest first
        String response = body(cb -> ApiManager.requestSongFromYoutube(context, 3, "", "UCironharborband00000002", cb,
                "UCironharborband00000002", 0, 20));
        assertEquals(Arrays.asList("IHrustsalt1", "IHtidewatr1", "IHstone0001"), ids(ParserManager.parserYoutubeSongInfoResponse(response)));
        // An empty page token means all three of the channel's videos fit in one page of up to 20.
        assertEquals("", ParserManager.parserTokenPageResponse(response));
    }

    @Test
    public void channelAndComments() throws Exception {
        ArtistYoutube channel = ParserManager.parserChannelYoutubResponse(
                body(cb -> ApiManager.requestUserFromYoutube(context, cb, "UCnovalaneofficial000001")));
        assertEquals("@novalane", channel.getArtistUsername());
        assertEquals("Nova Lane", channel.getArtistName());
        assertEquals("UCnovalaneofficial000001", channel.getChannelId());
        assertEquals(5, channel.getVideoCount());
        assertEquals(120000, channel.getSubscriberCount());
        // no custom URL: the title is the username; an unknown channel has none, so it is not followed
        assertEquals("MC Delta", ParserManager.parserChannelYoutubResponse(
                body(cb -> ApiManager.requestUserFromYoutube(context, cb, "UCmcdeltamusic0000000003"))).getArtistUsername());
        assertEquals("", ParserManager.parserChannelYoutubResponse(
                body(cb -> ApiManager.requestUserFromYoutube(context, cb, "UCnobody"))).getArtistUsername());

        ArrayList<Comment> comments = ParserManager.parserCommentYoutubeResponse(
                body(cb -> ApiManager.requestCommentFromYoutube(context, "NLcityglow1", cb)));
        assertEquals(2, comments.size());
        assertEquals("Ann", comments.get(0).getAuthorName());
        assertEquals("This song never gets old.", comments.get(0).getContent());
        // Comment author images point at the stub server's loopback address.
        assertTrue(comments.get(1).getAuthorImage().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void itunesTopSongsOfACountryAndOfAGenre() throws Exception {
        // parserItunesSongResponse takes different arguments per call in this file: 1 with "" for
        // a country chart, 1 with the genre id for a genre chart, 4 for a genre's first songs and
        // 0 for search results.
        ArrayList<Song> top = ParserManager.parserItunesSongResponse(body(cb -> ApiManager.requestTopMusicItunes(context, "US", cb)), 1, "");
        List<String> titles = new ArrayList<String>();
        for (Song song : top) {
            titles.add(song.getTitle());
        }
        assertEquals(Arrays.asList("City Glow", "Sunday Drive", "Stone Anchor", "Paper Moon", "Block Party", "Tidewater",
                "Late Shift"), titles);
        Song first = top.get(0);
        assertEquals("Nova Lane", first.getArtist());
        assertEquals("Night Lights", first.getAlbum());
        assertEquals("9001", first.getIdArtist());
        assertEquals("5001", first.getIdAlbum());
        assertEquals("7001", first.getSongId());
        assertEquals("14", first.getGenre());
        // typeSong is 0 for these iTunes songs, while the SoundCloud tracks in soundCloudTracks
        // give 1.
        assertEquals(0, first.getTypeSong());
        assertEquals(1, first.getTypeStore());
        assertTrue(first.getAlbumArt().endsWith("170x170.png"));
        assertTrue(first.getUriPreview().endsWith("/7001.m4a"));
        assertTrue(first.getOption3().contains("itune"));

        ArrayList<Song> rock = ParserManager.parserItunesSongResponse(
                body(cb -> ApiManager.requestTopMusicGenreItunes(context, "gb", "21", cb)), 1, "21");
        assertEquals(2, rock.size());
        assertEquals("Stone Anchor", rock.get(0).getTitle());
        assertEquals("Rust and Salt", rock.get(1).getTitle());
        // a feed of one entry holds it as an object
        assertEquals("Block Party", ParserManager.parserItunesSongResponse(
                body(cb -> ApiManager.requestTopMusicGenreItunes(context, "vn", "18", cb)), 1, "18").get(0).getTitle());
        // the genre tabs' album art: the first songs of the genre
        ArrayList<Song> genreFirst = ParserManager.parserItunesSongResponse(
                body(cb -> ApiManager.requestFirstMusicGenreItunes(context, "18", cb)), 4, "18");
        assertEquals(2, genreFirst.size());
        assertTrue(genreFirst.get(0).getAlbumArt().length() > 0);
        // An unknown country yields an empty list and not a failure code, since body has already
        // asserted that no code came back.
        assertTrue(ParserManager.parserItunesSongResponse(body(cb -> ApiManager.requestTopMusicItunes(context, "zz", cb)), 1, "").isEmpty());

        ArrayList<AlbumOnline> albums = ParserManager.parserItunesAlbumResponse(body(cb -> ApiManager.requestTopAlbumItunes(context, "us", cb)));
        assertEquals(4, albums.size());
        assertEquals("Night Lights", albums.get(0).getName());
        assertEquals("Summer Tapes", albums.get(1).getName());
        assertEquals("9001", albums.get(0).getIdArtist());
        assertEquals(1, ParserManager.parserItunesAlbumResponse(
                body(cb -> ApiManager.requestTopAlbumGenreItunes(context, "us", "21", cb))).size());
    }

    @Test
    public void itunesLookupAndSearch() throws Exception {
        AlbumOnline album = ParserManager.parserItunesAlbumFavoriteResponse(body(cb -> ApiManager.requestItuneAlbumInfo(context, "5003", cb)));
        assertEquals("Harbor Lines", album.getName());
        assertEquals("Iron Harbor", album.getArtist());
        assertEquals("9002", album.getIdArtist());
        assertEquals(3, album.getNumberSongs());
        // The total duration is the sum of the album's three tracks: 260 + 275 + 301 = 836
        // seconds.
        assertEquals(260 + 275 + 301, album.getTotalDuration());

        ArtistYoutube artist = ParserManager.parserItunesArtistInfoResponse(body(cb -> ApiManager.requestItuneArtistInfo(context, "9001", cb)));
        assertEquals("Nova Lane", artist.getArtistName());
        // For an iTunes artist, the channel id field holds the iTunes artist id.
        assertEquals("9001", artist.getChannelId());
        assertTrue(artist.getAlbumArt().length() > 0);
        // An unknown artist id still yields an ArtistYoutube, only with an empty name.
        assertEquals("", ParserManager.parserItunesArtistInfoResponse(
                body(cb -> ApiManager.requestItuneArtistInfo(context, "123", cb))).getArtistName());

        ArrayList<Song> found = ParserManager.parserItunesSongResponse(
                body(cb -> ApiManager.requestSearchItunes(context, "tidewater iron harbor", cb)), 0, "");
        assertEquals("Tidewater", found.get(0).getTitle());
        assertEquals(275, found.get(0).getDuration());
        assertEquals("7007", found.get(0).getSongId());
        // The exact title match comes first among the three results.
        assertEquals(3, found.size());
    }

    @Test
    public void soundCloudTracks() throws Exception {
        ArrayList<Song> tracks = ParserManager.parserSoundCloudSongResponse(body(cb -> ApiManager.requestSoundCloud(context, "City Glow Nova Lane", cb)));
        assertEquals(5, tracks.size());
        Song first = tracks.get(0);
        assertEquals("City Glow", first.getTitle());
        assertEquals("Nova Lane", first.getUsername());
        assertEquals(201, first.getDuration());
        assertEquals(1, first.getTypeSong());
        // The play URI is built from the track id 7001 with a client_id query parameter.
        assertTrue(first.getUri().contains("/tracks/7001/stream?client_id="));
        assertTrue(first.getLinkShare().length() > 0);
        assertTrue(ParserManager.parserSoundCloudSongResponse(body(cb -> ApiManager.requestSoundCloud(context, "zzz", cb))).isEmpty());
    }

    @Test
    public void otherAppsCarryThisAppsSettings() throws Exception {
        ArrayList<MoreApp> apps = ParserManager.parseGetMoreAppResponse(body(cb -> ApiManager.callGetOtherApps(context, cb)));
        assertEquals(3, apps.size());
        MoreApp self = apps.get(0);
        // The first entry's redirect link carries this app's own package id, and that entry is
        // flagged for an update that is not forced, with an empty alert link.
        assertEquals(context.getPackageName(), StringUtility.getPackageId(self.getLinkRedirect()));
        assertTrue(self.isUpdate());
        assertFalse(self.isForceUpdate());
        assertEquals("", self.getLinkAlert());
        assertEquals(1, apps.get(1).getTypeApp());
        assertTrue(apps.get(1).getImage().endsWith(".png"));
    }

    @Test
    public void failuresGiveTheirCode() throws Exception {
        // an HTTP error status
        WebServiceConfig.SERVER = WebServiceConfig.SERVER + "missing/";
        assertEquals(Integer.valueOf(404), call(cb -> ApiManager.callGetOtherApps(context, cb)).code);

        // a host that refuses the connection: AsyncHttpPost's and the base's code 2
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        WebServiceConfig.LINK_ITUNES_API = "http://127.0.0.1:" + socket.getLocalPort();
        assertEquals(Integer.valueOf(2), call(cb -> ApiManager.requestTopMusicItunes(context, "us", cb)).code);

        // no network: code 1 and its toast
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the request end with code 1 and a toast, whose text is
        // compared with a string resource.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        StubWebServer.start();
        assertEquals(Integer.valueOf(1), call(cb -> ApiManager.requestTopMusicItunes(context, "us", cb)).code);
        assertEquals(context.getString(2131165531), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isoDurationsInSeconds() {
        // 1 h 2 m 3 s gives 3600 + 120 + 3 = 3723 seconds.
        assertEquals(3723, StringUtility.convertISOTimeToInt("PT1H2M3S"));
        // A day part counts 86400 seconds: 86400 + 5 × 60 = 86700.
        assertEquals(86700, StringUtility.convertISOTimeToInt("P1DT5M"));
        assertEquals(45, StringUtility.convertISOTimeToInt("PT45S"));
    }
}

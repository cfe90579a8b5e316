/*
 * Drives the music tab through Robolectric: each test gets a fresh app opened on the music tab,
 * then presses a button, runs a search or picks a row action. It checks the outcome through
 * started intents, dialogs, toasts, the database or the mini player. The helpers submit searches
 * through the toolbar, read the newest dialog's list, wait for the songs tab to fill, take the
 * next started activity, and wait for a title to play. Screens that an intent would open are built
 * from that intent, so a test checks both the extras and the screen they produce. The queue, list
 * type and action bar title are read from static fields of MusicPlayerMainFragment, which outlive
 * any one screen.
 */
package com.alrozo.itubemusic.activitiesfragment;

import static com.alrozo.itubemusic.MusicTestSupport.find;
import static com.alrozo.itubemusic.MusicTestSupport.pick;
import static com.alrozo.itubemusic.MusicTestSupport.rows;
import static com.alrozo.itubemusic.MusicTestSupport.startOnMusicTab;
import static com.alrozo.itubemusic.MusicTestSupport.tap;
import static com.alrozo.itubemusic.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.dao.DaoAlbumOnline;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.mainactivities.MusicSoundCloudScreenActivity;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The online song lists (J12-J16): the top lists and albums of the music tab, the song search and
 * "more songs like this", the songs tab, and the actions on a song and an album, from the main
 * screen's start with the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDetailScreenTest {

    /**
     * The main screen, rebuilt before every test; every helper looks up views and started
     * activities on it.
     */
    private TopMusicTubeActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app is prepared before the main screen starts, so the screen is created over that
        // state rather than what an earlier test left.
        AppTestSupport.freshApp();
        activity = startOnMusicTab();
    }

    /**
     * Passing true to setQuery submits the query as if the user pressed search; with false only
     * the text would change and nothing would load.
     */
    private void search(String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView()).setQuery(query, true);
    }

    /**
     * Always reads the dialog shown last, so a caller must call it again after a new dialog opens
     * instead of keeping an old list; the search results and the related songs both arrive this
     * way.
     */
    private static ListView dialogList() {
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
    }

    /** The songs tab, once it lists rows songs after its header. */
    private ListView songsTab(int rows) throws Exception {
        // The tab fragment is found by its class in the activity's fragment manager, and this
        // blocks until the list holds exactly the requested number of songs.
        ListView songs = (ListView) find(activity.getSupportFragmentManager(), MusicDetailScreen.MusicDetailFragmentTab.class)
                .getView().findViewById(R.id.songLibList);
        waitFor(() -> rows(songs) == rows);
        return songs;
    }

    /**
     * Peek leaves the intent queued while polling, and get removes it; the removal matters because
     * later calls, and the final check that nothing started, must see only activities started
     * after this one.
     */
    private Intent nextActivity() throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Both conditions are needed: the service state alone may still be Playing from the previous
     * song, and the mini player's title alone may change before playback starts.
     */
    private void waitPlaying(String title) throws Exception {
        waitFor(() -> MusicPlayerService.mState == MusicPlayerService.State.Playing
                && title.equals(((TextView) activity.findViewById(R.id.title_song)).getText().toString()));
    }

    /**
     * Turns songs into titles so that queues compare as readable strings such as "[Tidewater]".
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<String>();
        for (Song song : songs)
            titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void top100ButtonListsTheTopSongsOfTheStoredNationAndATapPlays() throws Exception {
        // The flag is stored before the click so that the button's handler sees it when pressed.
        SharedPreferenceManager.getInstance(activity).setFirstChooseTop100(true);
        activity.findViewById(R.id.top_100_songs_btn).performClick();
        Intent intent = nextActivity();
        assertEquals(8, intent.getIntExtra("type_lib", 0));
        // Robolectric only records a started intent and runs nothing, so the top list screen is
        // built from that intent and taken through its lifecycle here.
        YoutubeDetailScreen top = Robolectric.buildActivity(YoutubeDetailScreen.class, intent).setup().get();
        ListView songs = (ListView) top.findViewById(R.id.list_view_id);
        waitFor(() -> rows(songs) == 7);
        // Adding the header count makes this tap the second song, however many headers the list
        // carries.
        tap(songs, songs.getHeaderViewsCount() + 1);
        waitPlaying("Sunday Drive");
    }

    @Test
    public void topAlbumsOpenAnAlbumWhoseSongPlaysInTheMiniPlayer() throws Exception {
        activity.findViewById(R.id.top_albums_btn).performClick();
        // grid_view is looked up inside the album_grid_layout view, which narrows the search to
        // that part of the screen.
        StaggeredGridView albums = (StaggeredGridView) activity.findViewById(R.id.album_grid_layout).findViewById(R.id.grid_view);
        waitFor(() -> albums.getAdapter().getCount() == 4);
        tap(albums, 0);
        Intent intent = nextActivity();
        assertEquals(MusicDetailScreen.class.getName(), intent.getComponent().getClassName());
        // The album screen is the same class the songs tab lives in, opened here with type_lib 28;
        // the song row actions' related album opens with the same value.
        assertEquals(28, intent.getIntExtra("type_lib", 0));
        MusicDetailScreen album = Robolectric.buildActivity(MusicDetailScreen.class, intent).setup().get();
        ListView songs = (ListView) album.findViewById(R.id.songLibList);
        waitFor(() -> rows(songs) == 3);
        assertEquals("Night Lights", ((TextView) album.findViewById(R.id.textview_playlist_name)).getText().toString());
        tap(songs, 2);
        waitPlaying("Paper Moon");
    }

    @Test
    public void searchedSongAndMoreSongsLikeItPlayFromTheirDialogs() throws Exception {
        search("Tidewater");
        waitFor(() -> rows(dialogList()) == 1);
        ListView results = dialogList();
        tap(results, 0);
        waitPlaying("Tidewater");
        // typeLibSelected records the list the queue came from: 37 for a searched song, and it
        // becomes 39 once a related song is played.
        assertEquals(37, MusicPlayerMainFragment.typeLibSelected);

        // the popup of a result: more songs like it, from SoundCloud; the queue stays as tapped
        results.getAdapter().getView(0, null, results).findViewById(R.id.more_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is called directly with the more-songs item, standing in for a
        // user's menu tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_moresongs));
        waitFor(() -> rows(dialogList()) == 3);
        // Opening the related songs leaves the queue alone: it still holds only the one search
        // result that was tapped.
        assertEquals("[Tidewater]", titles(MusicPlayerMainFragment.songListWillPlay).toString());
        tap(dialogList(), 2);
        waitPlaying("Rust and Salt");
        assertEquals(39, MusicPlayerMainFragment.typeLibSelected);
        assertEquals("Tidewater", MusicPlayerMainFragment.titleActionBar);
        // Tapping the third related song replaces the queue with the whole related list, and the
        // action bar takes the title of the song the list came from.
        assertEquals("[Stone Anchor, Tidewater, Rust and Salt]", titles(MusicPlayerMainFragment.songListWillPlay).toString());
    }

    @Test
    public void actionsOfASongRow() throws Exception {
        search("Nova Lane");
        // Searching an artist fills the songs tab with that artist's five songs.
        ListView songs = songsTab(5);
        // The row is rebuilt and its menu opened afresh before every action, because each pick
        // closes the menu; position 1 is the first song after the header, City Glow, as the dialog
        // title shows.
        Runnable more = () -> songs.getAdapter().getView(1, null, songs).findViewById(R.id.more_btn).performClick();
        more.run();
        assertEquals("City Glow", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // Adding to a playlist does not finish at once: it opens a second dialog, titled with the
        // mode_playlist string, for choosing the playlist.
        pick(activity.getString(R.string.menu_add_to_playlist));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && activity.getString(R.string.mode_playlist).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));

        more.run();
        pick(activity.getString(R.string.menu_add_to_favorite));
        // No waiting is needed here, because the favourite is already written when the pick
        // returns.
        assertEquals("City Glow", DatabaseManager.instance(activity).selectAllFavoriteSongsYoutube().get(0).getTitle());

        // follow the artist and favourite the album: both are looked up on iTunes
        more.run();
        pick(activity.getString(R.string.menu_follow_artist));
        // Following waits on the database, since the artist is looked up before a row is written.
        waitFor(() -> DatabaseManager.instance(activity).getAllFollowedChannels().size() == 1);
        assertEquals("Nova Lane", DatabaseManager.instance(activity).getAllFollowedChannels().get(0).getArtistName());
        more.run();
        pick(activity.getString(R.string.menu_add_album_to_favorite));
        waitFor(() -> new DaoAlbumOnline(activity).selectAllAlbumId().containsKey("5001"));

        // a song with no share link (a stored song read back has null) is found on SoundCloud
        ((Song) songs.getAdapter().getItem(1)).setLinkShare(null);
        more.run();
        pick(activity.getString(R.string.menu_share));
        // Sharing goes through a chooser intent; the send intent carrying the text sits in its
        // EXTRA_INTENT.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/soundcloud/nova-lane/city-glow"));

        more.run();
        pick(activity.getString(R.string.menu_view_related_artist));
        Intent artistScreen = nextActivity();
        assertEquals(ArtistDetailScreen.class.getName(), artistScreen.getComponent().getClassName());
        // The related artist and related album carry their ids in value_lib_selected: 9001 for the
        // artist, 5001 for the album.
        assertEquals("9001", artistScreen.getStringExtra("value_lib_selected"));
        more.run();
        pick(activity.getString(R.string.menu_view_relate_album));
        Intent albumScreen = nextActivity();
        assertEquals(MusicDetailScreen.class.getName(), albumScreen.getComponent().getClassName());
        assertEquals(28, albumScreen.getIntExtra("type_lib", 0));
        assertEquals("5001", albumScreen.getStringExtra("value_lib_selected"));

        // buy on iTunes opens the song's iTunes page inside the app
        more.run();
        pick(activity.getString(R.string.menu_download_online));
        Intent page = nextActivity();
        assertEquals(MusicSoundCloudScreenActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("urlSoundCloud").contains("/itunes/us/album/night-lights/id5001?i=7001"));
        MusicSoundCloudScreenActivity web = Robolectric.buildActivity(MusicSoundCloudScreenActivity.class, page).setup().get();
        // The WebView is taken as the first child of the content frame, which holds when it is set
        // as the screen's content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("urlSoundCloud"), shadowOf(webView).getLastLoadedUrl());
        // a song with no iTunes page has none to open
        ((Song) songs.getAdapter().getItem(1)).setOption3("");
        more.run();
        pick(activity.getString(R.string.menu_download_online));
        assertEquals(activity.getString(R.string.toast_no_download_online), ShadowToast.getTextOfLatestToast());
        // This holds because nextActivity took every earlier started activity off the queue.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void actionsOfAnAlbumCell() throws Exception {
        activity.findViewById(R.id.top_albums_btn).performClick();
        StaggeredGridView albums = (StaggeredGridView) activity.findViewById(R.id.album_grid_layout).findViewById(R.id.grid_view);
        waitFor(() -> albums.getAdapter().getCount() == 4);
        // Position 2 is the third album, id 5003; album cells open their menu from
        // more_function_layout, whereas song rows use more_btn.
        Runnable more = () -> albums.getAdapter().getView(2, null, albums).findViewById(R.id.more_function_layout).performClick();
        more.run();
        pick(activity.getString(R.string.menu_add_album_to_favorite));
        // Unlike the song row's version, favouriting an album from a cell is written before the
        // pick returns, so no wait is needed.
        assertTrue(new DaoAlbumOnline(activity).selectAllAlbumId().containsKey("5003"));
        more.run();
        pick(activity.getString(R.string.menu_follow_artist));
        // Following still waits, because the artist is looked up first.
        waitFor(() -> DatabaseManager.instance(activity).getAllFollowedChannels().size() == 1);
        assertEquals("Iron Harbor", DatabaseManager.instance(activity).getAllFollowedChannels().get(0).getArtistName());
        more.run();
        pick(activity.getString(R.string.menu_view_related_artist));
        Intent artistScreen = nextActivity();
        assertEquals(ArtistDetailScreen.class.getName(), artistScreen.getComponent().getClassName());
        assertEquals("9002", artistScreen.getStringExtra("value_lib_selected"));
    }

    @Test
    public void queueIsTheListAsTappedUnderRepeatAndShuffle() throws Exception {
        search("Nova Lane");
        ListView songs = songsTab(5);
        // Position 5 is the last of the five songs after the header, Blue Hour, and the tap makes
        // all five the queue.
        tap(songs, 5);
        waitPlaying("Blue Hour");
        // a later search changes the tab, not the queue
        search("Iron Harbor");
        songsTab(3);
        List<String> queue = titles(MusicPlayerMainFragment.songListWillPlay);
        // The queue is the five songs in list order, even though the tab now shows the second
        // search's three.
        assertEquals("[City Glow, Paper Moon, Slow Dance, Sunday Drive, Blue Hour]", queue.toString());

        activity.findViewById(R.id.repeat_btn).performClick();
        // With repeat on, next from the last song, Blue Hour, wraps round to the first, City Glow.
        activity.findViewById(R.id.next_btn).performClick();
        waitPlaying("City Glow");
        activity.findViewById(R.id.shuffle_btn).performClick();
        // Under shuffle the order can't be known ahead, so each of the three nexts only waits for
        // playback and checks the title is one of the queued songs.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.next_btn).performClick();
            waitFor(() -> MusicPlayerService.mState == MusicPlayerService.State.Playing);
            assertTrue(queue.contains(((TextView) activity.findViewById(R.id.title_song)).getText().toString()));
        }
        // Neither repeat nor shuffle rewrites the queue itself.
        assertEquals(queue, titles(MusicPlayerMainFragment.songListWillPlay));
    }
}

/*
 * Robolectric tests of the main screen TopMusicTubeActivity against the replacement server. They
 * cover the once-a-day app info and its alert, the toolbar menus, auto cache, searches in both
 * modes, the country choice for the top lists, the mode switch, the device song scan, back
 * handling and the ads service messages. setUp stores today as the last play day, so only the
 * tests that clear it see the app info. start builds a visible screen, ending any earlier one
 * first, and waits for the toolbar menu and the top-100 button. Several tests set static fields
 * before start because the screen reads them while it comes up, and ListActionsTest reuses waitFor
 * and rows.
 */
package com.alrozo.itubemusic.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.MusicDetailScreen;
import com.alrozo.itubemusic.activitiesfragment.YoutubeDetailScreen;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.dao.DaoSong;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.etsy.android.grid.StaggeredGridView;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.dialog.DialogSearchCustom;
import com.alrozo.itubemusic.gui.dialog.DialogSearchMusicOnline;
import com.alrozo.itubemusic.gui.dialog.DialogTimer;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.alrozo.itubemusic.myfragment.YoutubeRelatedFragment;
import com.alrozo.itubemusic.serviceapp.AppService;
import com.alrozo.itubemusic.utilitybase.StringUtility;
import com.github.pedrovgs.DraggablePanel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's own jobs, from TopMusicTubeActivity's start with the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so that a later start, or a test itself, can pause, resume, recreate or end the same
     * screen.
     */
    private ActivityController<TopMusicTubeActivity> screen;
    private TopMusicTubeActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        // the app info is asked once a day: not today, except in the tests of that job
        prefs().setDateLastPlay(StringUtility.getDayOfYear());
    }

    private static SharedPreferenceManager prefs() {
        return SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen; a second start ends the first screen before. */
    private void start() throws Exception {
        // A previous screen is paused, stopped and destroyed before the new one is built, so only
        // one screen is live at a time.
        if (screen != null)
            screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible();
        activity = screen.get();
        // The toolbar menu and the top-100 button appear after setup returns, so the tests wait
        // for both before using them.
        waitFor(() -> toolbar().getMenu().size() > 0 && activity.findViewById(R.id.top_100_songs_btn) != null);
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /**
     * The item is looked up first, then performed, then the looper is idled, so the returned item
     * shows its state after the action.
     */
    private MenuItem menu(int id) {
        MenuItem item = toolbar().getMenu().findItem(id);
        toolbar().getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        return item;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, fails once 5 seconds have passed, and otherwise
        // advances the main looper 10 ms and sleeps 10 ms, so both posted and delayed work get to
        // run.
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shown(String text) {
        // Only dialogs still showing count, and any TextView in the dialog's decor tree can match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text))
                return true;
        }
        return false;
    }

    private static boolean findText(View view, String text) {
        // An exact text match, searched depth first through every child of each ViewGroup.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (findText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void appInfoShowsTheUpdateDialogAndMoreAppsListsTheOtherApps() throws Exception {
        // Day 0 as the last play day makes today a new day, so the app info is fetched.
        prefs().setDateLastPlay(0);
        start();
        waitFor(() -> shown("A new version is out."));
        menu(R.id.actionMoreapps);
        MaterialDialog moreApps = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The more-apps list shows the two other apps from the server's reply.
        assertEquals(2, moreApps.getListView().getAdapter().getCount());
        // The reply is stored in preferences as text, and Lyrics Book is one of the apps in it.
        assertTrue(prefs().getQueryServer().contains("Lyrics Book"));
    }

    @Test
    public void failedAppInfoParsesTheStoredReply() throws Exception {
        prefs().setDateLastPlay(0);
        // The stored reply, with one app, is what the screen parses when the server can't be
        // reached.
        prefs().setQueryServer(
                "{\"apps\":[{\"name\":\"Stored App\",\"linkRedirect\":\"market://details?id=com.example.stored\"}]}");
        // The server is pointed at port 1 on the loopback address, where nothing listens, so the
        // fetch fails and the stored reply is used.
        WebServiceConfig.SERVER = "http://127.0.0.1:1/";
        start();
        // moreAppList is static, filled from the parsed reply.
        waitFor(() -> BaseActivity.moreAppList.size() == 1);
        assertEquals("Stored App", BaseActivity.moreAppList.get(0).getName());
        // The stored reply asks for no update, so no update dialog shows.
        assertFalse(shown("A new version is out."));
    }

    @Test
    public void appInfoShowsTheAlertOnlyWhenTheReplyAsksAndItsButtonRatesTheLinkedApp() throws Exception {
        // a reply that asks for an alert and for no update, from a server of this test
        byte[] reply = ("{\"apps\":[{\"name\":\"Top Music Tube\",\"linkRedirect\":\"market://details?id=com.alrozo.itubemusic\","
                + "\"alert\":true,\"alertMessage\":\"Try Lyrics Book\",\"linkAlert\":\"com.example.lyricsbook\"}]}").getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply with its byte length, and then the exchange is
        // closed.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            WebServiceConfig.SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            prefs().setDateLastPlay(0);
            start();
            waitFor(() -> shown("Try Lyrics Book"));
            assertFalse(shown("A new version is out."));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the activity started by the button's click be recorded.
            ShadowLooper.idleMainLooper();
            // The alert's button opens the store page of the app named in linkAlert.
            assertEquals("market://details?id=com.example.lyricsbook", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // Stopped with no delay in finally, so a failed wait does not leave the port open.
            server.stop(0);
        }
    }

    @Test
    public void menusOpenWhatTheyName() throws Exception {
        start();
        menu(R.id.actionRate);
        // Rate opens the store page built from the app_id string.
        assertEquals("market://details?id=" + activity.getString(R.string.app_id),
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu(R.id.actionFeedback);
        // Feedback starts a chooser whose wrapped intent is a mail, typed message/rfc822.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        menu(R.id.actionShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.label_share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.label_share_body), share.getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.actionSetting);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.actionSleepTime);
        // Sleep time opens the timer dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTimer);
    }

    @Test
    public void autoCacheFlipsStoresAndShowsTheSetting() throws Exception {
        start();
        // Auto cache starts out checked.
        assertTrue(toolbar().getMenu().findItem(R.id.autoCacheSong).isChecked());
        // One tap unchecks the item and clears the static IS_AUTO_CACHE.
        MenuItem item = menu(R.id.autoCacheSong);
        assertFalse(item.isChecked());
        assertFalse(ConstantConfig.IS_AUTO_CACHE);
        // Settings turns it back on: the main screen shows it again with the check, and the next
        // tap turns it off
        screen.pause();
        ((CheckBox) Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.checkbox_auto_cache)).performClick();
        // Resuming makes the screen read the setting again, so the item shows the check that
        // Settings set.
        screen.resume();
        assertTrue(item.isChecked());
        menu(R.id.autoCacheSong);
        assertFalse(item.isChecked());
        // The second tap stores off, not only the item's check.
        assertFalse(prefs().getAutoCacheSong());
        // A restarted screen reads the stored off state back.
        start();
        assertFalse(toolbar().getMenu().findItem(R.id.autoCacheSong).isChecked());
    }

    /** The rows of a list, less its header and its load-more footer. */
    static int rows(ListView list) {
        // The adapter counts header and footer views, so both are subtracted; for example, 5
        // results with a load-more footer give a count of 6 and 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static int rows(Dialog dialog) {
        // The search dialogs hold their results in dialog_list.
        return rows((ListView) dialog.findViewById(R.id.dialog_list));
    }

    private int songsTabRows() {
        // Returns -1 when no songs tab fragment is attached, so the waits for 5 or 0 rows keep
        // polling.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof MusicDetailScreen.MusicDetailFragmentTab)
                return rows((ListView) fragment.getView().findViewById(R.id.songLibList));
        return -1;
    }

    @Test
    public void searchInMusicModeFillsTheSongsTabAndTheSongDialogAndStoresTheQuery() throws Exception {
        start();
        activity.searchView.setQuery("Nova Lane", true);
        // the stored query is suggested at once
        waitFor(() -> activity.searchView.getSuggestionsAdapter().getCount() == 1);
        // The same query fills both the songs tab and the song search dialog with five rows.
        waitFor(() -> songsTabRows() == 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSearchMusicOnline);
        waitFor(() -> rows(ShadowDialog.getLatestDialog()) == 5);
        // it is suggested for its start, and a tap on the suggestion searches it again
        activity.searchView.setQuery("Nov", false);
        // Nov matches the stored Nova Lane by its start, and zz matches nothing.
        assertEquals(1, activity.searchView.getSuggestionsAdapter().getCount());
        activity.searchView.setQuery("zz", false);
        assertEquals(0, activity.searchView.getSuggestionsAdapter().getCount());
        activity.searchView.setQuery("Nov", false);
        // Kept to prove that the suggestion tap opens a new dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        AutoCompleteTextView text = (AutoCompleteTextView) activity.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The suggestion's click listener is called directly at position 0, the only suggestion.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Nova Lane", activity.searchView.getQuery().toString());
        assertTrue(ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void aSearchShowsTheSearchTabAlsoOnAScreenRecreatedByARotation() throws Exception {
        start();
        // recreate stands for a rotation, and the activity object is replaced, so it is read
        // again.
        screen.recreate();
        activity = screen.get();
        waitFor(() -> toolbar().getMenu().size() > 0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Moving off the search tab first shows that the search moves the pager back.
        pager.setCurrentItem(1);
        activity.searchView.setQuery("Nova Lane", true);
        assertEquals(ConstantConfig.INDEX_SEARCH_TAB, pager.getCurrentItem());
    }

    @Test
    public void searchInVideoModeShowsTheVideosAndEmptyOrUnknownQueriesFindNothing() throws Exception {
        prefs().setIsVideoMusic(false);
        start();
        // An empty query must not open the video search dialog.
        activity.searchView.setQuery("", true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogSearchCustom);
        activity.searchView.setQuery("Iron Harbor", true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSearchCustom);
        waitFor(() -> rows(ShadowDialog.getLatestDialog()) == 3);
        activity.searchView.setQuery("zzqx", true);
        Dialog none = ShadowDialog.getLatestDialog();
        // The empty text view appears once the empty reply for the unknown query arrives.
        waitFor(() -> none.findViewById(R.id.dialog_empty_txt).getVisibility() == View.VISIBLE);
        // The unknown query also empties the songs tab.
        waitFor(() -> songsTabRows() == 0);
        // Each query is stored once, whether it found videos or not.
        assertEquals(1, DatabaseManager.instance(activity).getAllKeySearchByQuery("Iron Harbor").size());
        assertEquals(1, DatabaseManager.instance(activity).getAllKeySearchByQuery("zzqx").size());
    }

    @Test
    public void nationMenuStoresTheCountryOfBothTopListsAndItsYoutubeFlag() throws Exception {
        // the Top YouTube list's own question was answered before
        prefs().setFirstChooseTopYoutube(true);
        start();
        // the music tab's top albums follow the country: the stored US has 4, the last pick none
        StaggeredGridView albums = (StaggeredGridView) activity.findViewById(R.id.album_grid_layout).findViewById(R.id.grid_view);
        waitFor(() -> albums.getAdapter().getCount() == 4);
        // the dialog's rows and the country codes go together: 97 Japan has YouTube top lists,
        // 0 Afghanistan has none
        String[] codes = activity.getResources().getStringArray(R.array.region_code_array);
        for (int pick : new int[]{97, 0}) {
            menu(R.id.actionNation);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(codes.length, dialog.getListView().getAdapter().getCount());
            // setSelectedIndex and the positive button stand for a pick in the dialog.
            dialog.setSelectedIndex(pick);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Region region = prefs().getRegion();
            assertEquals(codes[pick], region.getId());
            assertEquals(dialog.getListView().getAdapter().getItem(pick).toString(), region.getName());
            // The YouTube flag is true only for the first pick.
            assertEquals(pick == 97, prefs().getIsYoutubeSupport());
        }
        // The last pick, 0, is the stored nation order.
        assertEquals(0, prefs().getValueOrderNation());
        // The albums follow the last pick, which has none.
        waitFor(() -> albums.getAdapter().getCount() == 0);
        // the Top YouTube list opens with the last pick too
        ListView library = (ListView) activity.findViewById(R.id.video_library_list);
        waitFor(() -> library.getAdapter().getCount() >= 3);
        // Row 0 of the video library opens Top YouTube, and performItemClick accepts the null
        // view.
        library.performItemClick(null, 0, 0);
        // 11 is the type_lib that Top YouTube is opened with, here and in the next test.
        nextTopList(11, "Top YouTube " + prefs().getRegion().getName());
    }

    private AlertDialog question() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void nextTopList(int typeLib, String title) {
        // Reads and removes the next started activity, so each call checks a new start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeDetailScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(typeLib, intent.getIntExtra("type_lib", -1));
        assertEquals(title, intent.getStringExtra("value_name_lib"));
    }

    @Test
    public void topListsAskForTheCountryUntilOneIsChosenOrKept() throws Exception {
        start();
        // Top YouTube: Japan, chosen among the countries YouTube lists, is the country of both lists
        ListView library = (ListView) activity.findViewById(R.id.video_library_list);
        waitFor(() -> library.getAdapter().getCount() >= 3);
        // With no YouTube country chosen yet, the row first asks a question, and its positive
        // button opens the region list.
        library.performItemClick(null, 0, 0);
        question().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog regions = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Row 35 of the region list is the one the JP asserts below tie to Japan.
        regions.getListView().getAdapter().getView(35, null, regions.getListView()).performClick();
        assertEquals("JP", prefs().getRegionYoutubeSupport().getId());
        assertEquals("JP", prefs().getRegion().getId());
        // With the country chosen, the same row opens the list at once.
        library.performItemClick(null, 0, 0);
        nextTopList(11, "Top YouTube Japan");

        // Top 100: not now opens the list and asks again; keep it opens it and asks no more
        View top100 = activity.findViewById(R.id.top_100_songs_btn);
        top100.performClick();
        // The negative button is not now: it opens the list, and the next tap asks again.
        question().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        nextTopList(8, "Top 100 songs Japan");
        top100.performClick();
        // The neutral button is keep: it opens the list and stops the question.
        question().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        nextTopList(8, "Top 100 songs Japan");
        Dialog last = ShadowDialog.getLatestDialog();
        top100.performClick();
        // After keep, a tap shows no new dialog, so the latest dialog stays the one from before.
        assertEquals(last, ShadowDialog.getLatestDialog());
        nextTopList(8, "Top 100 songs Japan");
    }

    @Test
    public void modeSwitchMovesTheQueueBothWaysAndTheModeIsReadBackAtStart() throws Exception {
        // video mode, playing the second of two search results
        prefs().setIsVideoMusic(false);
        // The static video list is cleared and refilled so the queue is exactly these two videos.
        YoutubeRelatedFragment.songLoadmoreList.clear();
        for (String id : new String[]{"NLcityglow1", "NLpapermoon"}) {
            SongYoutube video = new SongYoutube();
            video.setSongId(id);
            video.setTitle("Nova Lane - " + id);
            YoutubeRelatedFragment.songLoadmoreList.add(video);
        }
        // typeLibSelected and orderLoadmorePlaying are statics read at start, and 1 marks the
        // second video, NLpapermoon, as playing.
        ContentBaseFragment.typeLibSelected = 5;
        YoutubeRelatedFragment.orderLoadmorePlaying = 1;
        start();
        View player = activity.findViewById(R.id.slidingPanel);
        MenuItem mode = toolbar().getMenu().findItem(R.id.actionKeySong);
        assertTrue(mode.isChecked());
        assertEquals(activity.getString(R.string.action_settingmusic), mode.getTitle().toString());
        // In video mode the music player panel is hidden.
        assertEquals(View.GONE, player.getVisibility());

        // Switching to music mode hands the two videos to the song queue at the same position and
        // tells the player service to play.
        menu(R.id.actionKeySong);
        assertTrue(prefs().getIsVideoMusic());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(2, MusicPlayerMainFragment.songListWillPlay.size());
        assertEquals(1, MusicPlayerMainFragment.orderSongPlaying);
        assertEquals("com.alrozo.itubemusic.musicplayercore.action.PLAY", lastServiceAction());
        SlidingUpPanelLayout miniPlayer = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        // the mini player slides in; the host draws no frames, so each step of the wait runs one
        waitFor(() -> {
            miniPlayer.computeScroll();
            return miniPlayer.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED;
        });

        // The video list is cleared so that switching back has to refill it from the song queue.
        YoutubeRelatedFragment.songLoadmoreList.clear();
        menu(R.id.actionKeySong);
        assertFalse(prefs().getIsVideoMusic());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draggable_panel).getVisibility());
        // Switching back to video mode pauses the music service and shows the video panel.
        assertEquals("com.alrozo.itubemusic.musicplayercore.action.PAUSE", lastServiceAction());
        assertEquals(2, YoutubeRelatedFragment.songLoadmoreList.size());
        // The current video is the one at the queue position, NLpapermoon.
        assertEquals("NLpapermoon", YoutubeRelatedFragment.youtubeCurrentSong.getSongId());
    }

    private String lastServiceAction() {
        String action = null;
        // Drains every started service intent and keeps the action of the last one aimed at
        // MusicPlayerService, or null when there is none.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null; )
            if (new ComponentName(activity, MusicPlayerService.class).equals(intent.getComponent()))
                action = intent.getAction();
        return action;
    }

    /**
     * Inserts a music row into the host's media store and returns its uri, so a test can delete it
     * later.
     */
    private static Uri deviceSong(String title, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, "Night Lights");
        // 201000 ms, which the scan stores as 201 whole seconds.
        values.put(MediaStore.Audio.Media.DURATION, 201000);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // the host's media store answers the genre query with the same rows
        values.put(MediaStore.Audio.Genres.NAME, "Pop");
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void scanSongs() throws Exception {
        menu(R.id.actionScanSong);
        // The scan shows a dialog while it runs, and the dialog closing marks the end of the scan.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanSongsReplacesTheStoredSongsWithTheDevicesMusic() throws Exception {
        // a song of an unknown artist is left out
        Uri cityGlow = deviceSong("City Glow", "Nova Lane");
        deviceSong("Voice memo", "<unknown>");
        // a song with no artist, album or genre is left out, and the scan goes on
        ContentValues untagged = new ContentValues();
        untagged.put(MediaStore.Audio.Media.TITLE, "Untagged");
        untagged.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, untagged);
        start();
        scanSongs();
        DaoSong songs = new DaoSong(activity);
        // Of the three device rows, only City Glow is stored.
        assertEquals(1, songs.selectAllSong().size());
        assertEquals("City Glow", songs.selectAllSong().get(0).getTitle());
        assertEquals(201, songs.selectAllSong().get(0).getDuration());
        // With City Glow removed and Paper Moon added, a second scan leaves only Paper Moon, so
        // the stored songs are replaced rather than added to.
        activity.getContentResolver().delete(cityGlow, null, null);
        deviceSong("Paper Moon", "Nova Lane");
        scanSongs();
        assertEquals(1, songs.selectAllSong().size());
        assertEquals("Paper Moon", songs.selectAllSong().get(0).getTitle());
    }

    @Test
    public void backMinimisesTheVideoThenCollapsesThePlayerThenAsksToQuit() throws Exception {
        // isMaximize is a static reset before start and later polled for 1.
        TopMusicTubeActivity.isMaximize = 0;
        start();
        // the panels move when drawn: computeScroll stands for the host's drawing
        SlidingUpPanelLayout sliding = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        sliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        waitFor(() -> settled(sliding) == SlidingUpPanelLayout.PanelState.EXPANDED);
        // The first back collapses the expanded player.
        activity.onBackPressed();
        waitFor(() -> settled(sliding) == SlidingUpPanelLayout.PanelState.COLLAPSED);

        SongYoutube video = new SongYoutube();
        video.setSongId("NLcityglow1");
        // The current video is set before the broadcast that says YouTube is playing.
        YoutubeRelatedFragment.youtubeCurrentSong = video;
        activity.sendBroadcast(new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC")
                .putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TOPMUSIC", "com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC"));
        // The broadcast maximises the video, seen as isMaximize becoming 1.
        waitFor(() -> TopMusicTubeActivity.isMaximize == 1);
        // The second back minimises the video panel, whose first child is scrolled by hand like
        // the sliding panel.
        activity.onBackPressed();
        DraggablePanel panel = (DraggablePanel) activity.findViewById(R.id.draggable_panel);
        waitFor(() -> {
            panel.getChildAt(0).computeScroll();
            return panel.isMinimized();
        });

        // The third back opens the quit dialog, whose negative button reads exit.
        activity.onBackPressed();
        MaterialDialog quit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.action_exit), quit.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // Its positive button opens the app's store page.
        quit.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.alrozo.itubemusic", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static SlidingUpPanelLayout.PanelState settled(SlidingUpPanelLayout sliding) {
        // Each call runs one computeScroll step before reading the state, so every poll advances
        // the slide.
        sliding.computeScroll();
        return sliding.getPanelState();
    }

    @Test
    public void adsCounterLoadsShowsOrDefersAndStopsTheAdsService() throws Exception {
        // the ads service's part: it keeps the messenger of the client that registers (message 1)
        final Messenger[] client = new Messenger[1];
        // The handler runs on the main looper, so messages are handled when the test idles it.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1)
                    client[0] = msg.replyTo;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // Binding to AppService hands the activity this messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), service.getBinder());
        start();
        // The activity registers by sending message 1 with its reply messenger.
        waitFor(() -> client[0] != null);
        AdsManager ads = AdsManager.getInstance(activity);
        // The full-screen flag and the ad listener are cleared so the next messages are shown to
        // set them.
        ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
        ads.interstitial.setAdListener(null);
        // Message 3 carries a count in arg1, and 6, not a multiple of 5, loads an ad, seen as a
        // listener set on the interstitial.
        client[0].send(Message.obtain(null, 3, 6, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(ads.interstitial.getAdListener());
        // a count that is a multiple of 5 shows an ad: the more-apps dialog once 5 were shown,
        // unless the player screen is open, which defers it
        AdsManager.numberDisplayAds = ConstantConfig.NUMBER_DISPLAY_LOCAL + 1;
        // With the player screen open, count 5 only sets the full-screen flag, which defers the
        // ad.
        YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
        client[0].send(Message.obtain(null, 3, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(ConstantConfig.FLAG_DISPLAY_FULLSCREEN);
        YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
        // Count 0 is a multiple of 5 with the player closed, and because numberDisplayAds is past
        // NUMBER_DISPLAY_LOCAL it shows the more-apps dialog.
        client[0].send(Message.obtain(null, 3, 0, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity.getString(R.string.dialog_more_apps_title)));
        // Count -1 makes the screen stop the ads service and unbind from it.
        client[0].send(Message.obtain(null, 3, -1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(AppService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity));
    }
}

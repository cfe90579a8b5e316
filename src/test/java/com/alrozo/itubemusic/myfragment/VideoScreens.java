package com.alrozo.itubemusic.myfragment;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test support for the video screens: the app started in video mode, waits for the replacement
 * server and the player stand-in, and what their players show.
 */
public final class VideoScreens {
    private VideoScreens() {
    }

    /** The app as a user who left it in video mode starts it. */
    public static TopMusicTubeActivity startInVideoMode() throws Exception {
        freshInVideoMode();
        return startMainScreen();
    }

    /** A new install left in video mode, with the countries of the top lists already chosen. */
    public static DatabaseManager freshInVideoMode() throws Exception {
        AppTestSupport.freshApp();
        YoutubeRelatedFragment.youtubeCurrentSong = null;
        YoutubeRelatedFragment.songLoadmoreList.clear();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setIsVideoMusic(false);
        prefs.setFirstChooseTop100(true);
        prefs.setFirstChooseTopYoutube(true);
        return DatabaseManager.instance(RuntimeEnvironment.getApplication());
    }

    public static TopMusicTubeActivity startMainScreen() {
        TopMusicTubeActivity activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, null);
    }

    private static void waitUntil(Callable<Boolean> condition, Callable<String> state) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 1000) {
                fail("timed out" + (state == null ? "" : ": " + state.call()));
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** What the player of the screen shows: the video id and its state. */
    public static String player(FragmentActivity activity) {
        Fragment player = fragment(activity, YouTubePlayerSupportFragment.class);
        if (player == null || player.getView() == null) {
            return "";
        }
        return ((TextView) ((ViewGroup) player.getView()).getChildAt(0)).getText().toString().replace('\n', ' ');
    }

    public static void waitForPlayer(FragmentActivity activity, String shows) throws Exception {
        waitUntil(() -> player(activity).equals(shows), () -> player(activity));
    }

    /** A view of the screen's video panel (the player's controls and lists). */
    public static View panel(FragmentActivity activity, int id) {
        return fragment(activity, YoutubeRelatedFragment.class).getView().findViewById(id);
    }

    /** A YouTube search from the main screen; the row of the results is tapped once they come. */
    public static void searchAndPlay(TopMusicTubeActivity activity, String query, int row) throws Exception {
        fragment(activity, MainTabFragment.class).processGetDataForSearchQuery(query);
        ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        waitUntil(() -> results.getAdapter().getCount() > 1);
        results.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** The screen of this type that the given one started, built from its intent. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The video ids of a list's rows. */
    public static String rows(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SongYoutube) {
                ids.append(ids.length() == 0 ? "" : " ").append(((SongYoutube) list.getAdapter().getItem(i)).getSongId());
            }
        }
        return ids.toString();
    }

    public static void waitForRows(ListView list, String ids) throws Exception {
        waitUntil(() -> rows(list).equals(ids), () -> rows(list));
    }

    /** A scroll to the end of the list, which asks for its next page. */
    public static void scrollToEnd(AbsListView list) {
        int count = list.getAdapter().getCount();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        ((AbsListView.OnScrollListener) list).onScroll(list, 0, count, count);
    }

    /** Picks an action of the video dialog: 0 info, 1 playlist, 2 favourite, 3 later, 4 follow, 5 share, 6 delete. */
    public static void pickVideoAction(int action) {
        ListView actions = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getAdapter().getView(action, null, actions), action, action);
        ShadowLooper.idleMainLooper();
    }
}

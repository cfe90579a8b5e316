package com.alrozo.itubemusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the music screens: the main screen on its music tab, taps, waits, and the
 * host's part for the player service (it runs what the app starts, and its media player knows
 * every stream).
 */
public final class MusicTestSupport {
    private MusicTestSupport() {
    }

    /** The main screen, started as its users start it, showing its music tab. */
    public static TopMusicTubeActivity startOnMusicTab() throws Exception {
        // the dialogs that DialogManager keeps belong to the previous test's windows
        for (Field f : DialogManager.class.getDeclaredFields()) {
            if (Dialog.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        TopMusicTubeActivity activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible().get();
        waitFor(() -> activity.findViewById(R.id.top_100_songs_btn) != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the app (100 ms of its clock a step) until the condition holds, 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Application app = RuntimeEnvironment.getApplication();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (new ComponentName(app, MusicPlayerService.class).equals(intent.getComponent())) {
                    if (MusicPlayerService.musicService == null)
                        Robolectric.buildService(MusicPlayerService.class).create();
                    MusicPlayerService.musicService.onStartCommand(intent, 0, 0);
                }
            }
        }
    }

    /** The first fragment of exactly this class, at any depth. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f != null && f.getClass() == type)
                return type.cast(f);
            T child = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager(), type);
            if (child != null)
                return child;
        }
        return null;
    }

    /** The rows of a list, less its headers and footers. */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps row i of a list (headers count). */
    public static void tap(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the action labelled label in the latest list dialog. */
    public static void pick(String label) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                tap(list, i);
                return;
            }
        }
        fail("no action " + label);
    }
}

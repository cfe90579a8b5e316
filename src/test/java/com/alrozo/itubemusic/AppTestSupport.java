package com.alrozo.itubemusic;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.Signature;

import com.alrozo.itubemusic.dataapp.dao.DBConnection;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.myfragment.MainTabFragment;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.alrozo.itubemusic.serviceapp.AppService;
import com.alrozo.itubemusic.stubs.StubWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Test support: each Robolectric test has a new application, while the app's singletons are
 * static and would keep the previous test's context, database and preferences.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Drops the app's singletons and points the web settings at the replacement server. */
    public static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{DBConnection.class, DatabaseManager.class,
                SharedPreferenceManager.class, AdsManager.class, MusicPlayerService.class, DialogManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // the shared dialogs too: those of the last test belong to its ended main thread
                if ((f.getType() == c || Dialog.class.isAssignableFrom(f.getType())) && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the music player's state and queue are static too
        MusicPlayerService.mPlayer = null;
        MusicPlayerService.mState = MusicPlayerService.State.Stopped;
        MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>();
        MusicPlayerMainFragment.orderSongPlaying = 0;
        // the main screen's tab fragment is static: a new screen needs a new one
        TopMusicTubeActivity.mainTabFragment = new MainTabFragment();
        StubWebServer.start();
        // the host's part: an installed app is signed, and the screens log the signature's hash
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature("0102030405")};
        // Robolectric does not run a bound service by itself: hand the ads service's binder over.
        // Its timer is stopped at once, so no test gets the ticks of an earlier test's service.
        ServiceController<AppService> adsService = Robolectric.buildService(AppService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                adsService.get().onBind(null));
        adsService.destroy();
    }
}

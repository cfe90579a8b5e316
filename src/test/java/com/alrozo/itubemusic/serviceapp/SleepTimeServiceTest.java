package com.alrozo.itubemusic.serviceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;

import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.gui.dialog.DialogTimer;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerServiceTest;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SleepTimeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The timer dialogs bound to the service. */
    private long boundDialogs() {
        return shadowOf(app).getBoundServiceConnections().stream().filter(c -> c instanceof DialogTimer).count();
    }

    @Test
    public void timerReachesZeroAndPausesTheMusicOnceItsDialogsAreClosed() throws Exception {
        AppTestSupport.freshApp();
        MusicPlayerServiceTest.streams();
        // Robolectric does not run a bound service by itself: hand the timer's binder over
        ServiceController<SleepTimeService> timer = Robolectric.buildService(SleepTimeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepTimeService.class),
                timer.get().onBind(null));
        TopMusicTubeActivity activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().get();
        MusicPlayerMainFragment player = (MusicPlayerMainFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayNow");
        player.playSong(new ArrayList<Song>(Arrays.asList(MusicPlayerServiceTest.song("City Glow", "/sdcard/Music/city_glow.mp3"))),
                0, 7, "Top", "0");
        MusicPlayerServiceTest.deliver();
        assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);

        shadowOf(activity).clickMenuItem(R.id.actionSleepTime);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.img_start_timer).performClick();
        timer.create();
        ShadowLooper.idleMainLooper();
        first.dismiss();
        // a dialog opened again takes the binding over; closing it leaves the timer running
        shadowOf(activity).clickMenuItem(R.id.actionSleepTime);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, boundDialogs());
        SleepTimeService.sleepTimer = 1; // the 30 minutes made small: zero comes at the next tick

        MusicPlayerServiceTest.waitUntil(() -> MusicPlayerService.mState != MusicPlayerService.State.Playing);
        assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
        assertEquals(0, boundDialogs());
        timer.destroy();
        assertFalse(SleepTimeService.isRunning());
    }
}

package com.alrozo.itubemusic.servicebroad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void receiverHandsItsExtraToItsHandle() {
        final List<String> got = new ArrayList<String>();
        app.registerReceiver(new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
            public void onUpdateQueue(String type) {
                got.add(type);
            }
        }), new IntentFilter("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC"));
        app.sendBroadcast(new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC")
                .putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TOPMUSIC", "PLAY"));
        ShadowLooper.idleMainLooper();
        assertEquals("[PLAY]", got.toString());
        // and those with no sender yet
        IUpdateSongHandle handle = got::add;
        new LoadAdsReceiver(handle).onReceive(app, new Intent().putExtra("com.alrozo.itubemusic.VALUE_LOAD_ADS_TOPMUSIC", "ads"));
        new StopYoutubeReceiver(handle).onReceive(app,
                new Intent().putExtra("com.alrozo.itubemusic.VALUE_STOP_YOUTUBE_RECEIVER_TOPMUSIC", "stop"));
        new UpdateFavoriteReceiver(handle).onReceive(app,
                new Intent().putExtra("com.alrozo.itubemusic.VALUE_UPDATE_FAVORITE_TOPMUSIC", "fav"));
        assertEquals("[PLAY, ads, stop, fav]", got.toString());
    }

    @Test
    public void mediaKeysReachTheControlHandleAsCommands() {
        final List<String> got = new ArrayList<String>();
        app.registerReceiver(new ProcessBluetoothControlReceiver(new IBluetoothControlStatus() {
            public void onActionPlay() { got.add("play"); }
            public void onActionPause() { got.add("pause"); }
            public void onActionStop() { got.add("stop"); }
            public void onActionResume() { got.add("resume"); }
            public void onActionPrevious() { got.add("previous"); }
            public void onActionNext() { got.add("next"); }
        }), new IntentFilter("com.alrozo.itubemusic.ACTION_BLUETOOTH_CONTROL_TOPMUSIC"));
        int[] keys = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_STOP};
        BluetoothControlReceiver mediaButton = new BluetoothControlReceiver();
        for (int key : keys) {
            mediaButton.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            // the key release is not a second command
            mediaButton.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        ShadowLooper.idleMainLooper();
        assertEquals("[next, previous, resume, stop]", got.toString());
    }
}

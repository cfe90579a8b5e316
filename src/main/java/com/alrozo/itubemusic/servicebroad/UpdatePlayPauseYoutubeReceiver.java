/*
 * Turns each received broadcast into a call to onUpdateQueue on the handler passed to the
 * constructor, passing along the intent's string extra.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdatePlayPauseYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdatePlayPauseYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // The intent and the handler must both be non-null; a broadcast without the extra delivers
        // null to the handler.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

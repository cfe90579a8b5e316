/*
 * Forwards each received broadcast's string extra to the IUpdateSongHandle given at construction
 * by calling its onUpdateQueue.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdateSongYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Does nothing for a null intent or null handler; an intent lacking the extra still
        // triggers the call, with null.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

/*
 * Converts each incoming broadcast into one onUpdateQueue call on the constructor's handler,
 * carrying the intent's string extra.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongYoutubeUIReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdateSongYoutubeUIReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Both the intent and the handler must be non-null for the call; a missing extra is handed
        // over as null.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_UI_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

/*
 * Delivers each broadcast's string extra unparsed to the constructor's IUpdateSongHandle through
 * onUpdateQueue.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongQueueReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdateSongQueueReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Guards against a null intent and a null handler; a missing extra is passed through as
        // null.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_STATUS_SONG_PLAYING_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

/*
 * Passes the string extra of each incoming broadcast straight to onUpdateQueue on the
 * IUpdateSongHandle supplied when the receiver is created.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongPlaylistReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdateSongPlaylistReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Skipped for a null intent or handler; a missing extra reaches the handler as null.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_UPDATE_PLAYLIST_SONG_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

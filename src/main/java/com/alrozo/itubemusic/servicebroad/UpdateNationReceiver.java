/*
 * Forwards the string extra carried by each received broadcast to its IUpdateSongHandle by calling
 * onUpdateQueue.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateNationReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateNationSongHandle;

    public UpdateNationReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateNationSongHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Nothing happens when the intent or the handler is null; if the extra key is missing, the
        // handler receives null.
        if (data != null && updateNationSongHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_UPDATE_NATION_SONG_TOPMUSIC");
            updateNationSongHandle.onUpdateQueue(response);
        }
    }
}

/*
 * Relays one string extra from each broadcast it receives to the IUpdateSongHandle given at
 * construction, through its onUpdateQueue method.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateKeySearchReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateKeySearchHandle;

    public UpdateKeySearchReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateKeySearchHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // A null intent or null handler skips the call; an absent extra is still forwarded, as
        // null from getStringExtra.
        if (data != null && updateKeySearchHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VELUE_UPDATE_KEY_SEARCH_TOPMUSIC");
            updateKeySearchHandle.onUpdateQueue(response);
        }
    }
}

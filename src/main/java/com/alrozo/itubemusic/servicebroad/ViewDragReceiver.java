/*
 * Passes the string extra from each received broadcast to the IUpdateSongHandle given at
 * construction, via onUpdateQueue.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ViewDragReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public ViewDragReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Skipped when the intent or handler is null; if the extra is absent, the handler receives
        // null.
        if (data != null && updateQueueHandle != null) {
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_VIEW_DRAG_PLAY_TUBE_TOPMUSIC");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}

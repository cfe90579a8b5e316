/*
 * Receives broadcasts on behalf of one IUpdateSongHandle fixed at construction, and does nothing
 * when either the intent or that handler is null.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the search-more-song string extra of each broadcast to updateSearchCatalogHandle.
 */
public class UpdateSearchCatalogReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateSearchCatalogHandle;

    public UpdateSearchCatalogReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateSearchCatalogHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if (data != null && updateSearchCatalogHandle != null) {
            // The extra is read as a String; if the sender put none under this key, getStringExtra
            // yields null and that null is still passed on.
            String response = data.getStringExtra("com.alrozo.itubemusic.VALUE_SEARCH_MORE_SONG_TOPMUSIC");
            updateSearchCatalogHandle.onUpdateQueue(response);
        }
    }
}

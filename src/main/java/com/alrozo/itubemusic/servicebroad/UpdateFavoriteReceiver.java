package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to update the favorite list
 */
public class UpdateFavoriteReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateFavoriteHandle;

	public UpdateFavoriteReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateFavoriteHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing happens unless updateFavoriteHandle is set. The forwarded value is null when the
		// extra is absent.
		if (intent != null && updateFavoriteHandle != null) {
			final String response = intent.getStringExtra("com.alrozo.itubemusic.VALUE_UPDATE_FAVORITE_TOPMUSIC");
			updateFavoriteHandle.onUpdateQueue(response);
		}
	}
}

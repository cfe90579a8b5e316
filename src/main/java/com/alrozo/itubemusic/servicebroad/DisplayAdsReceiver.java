package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to pick turn on or turn off the ads
 */
public class DisplayAdsReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateDisplayAdsHandle = null;
	
	/**
	 * With a null handle, onReceive ignores every broadcast.
	 */
	public DisplayAdsReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateDisplayAdsHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && updateDisplayAdsHandle != null) {
			final String response = intent
					.getStringExtra("com.alrozo.itubemusic.VALUE_DISPLAY_ADS_TOPMUSIC");
			// Reuses the onUpdateQueue callback. The value is null when the sender set no extra.
			updateDisplayAdsHandle.onUpdateQueue(response);
		}
	}
}

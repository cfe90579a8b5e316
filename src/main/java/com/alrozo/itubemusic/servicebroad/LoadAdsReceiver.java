package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to load the ads
 */
public class LoadAdsReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle loadAdsHandle = null;

	public LoadAdsReceiver(IUpdateSongHandle updateQueueHandle) {
		this.loadAdsHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing happens unless loadAdsHandle is set. The forwarded value is null when the extra
		// is absent.
		if (intent != null && loadAdsHandle != null) {
			final String response = intent
					.getStringExtra("com.alrozo.itubemusic.VALUE_LOAD_ADS_TOPMUSIC");
			loadAdsHandle.onUpdateQueue(response);
		}
	}
}

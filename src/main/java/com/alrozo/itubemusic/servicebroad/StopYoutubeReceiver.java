package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to stop the youtube player
 */
public class StopYoutubeReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateQueueHandle;

	public StopYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateQueueHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing happens unless updateQueueHandle is set. The forwarded value is null when the
		// extra is absent.
		if (intent != null && updateQueueHandle != null) {
			final String response = intent.getStringExtra("com.alrozo.itubemusic.VALUE_STOP_YOUTUBE_RECEIVER_TOPMUSIC");
			updateQueueHandle.onUpdateQueue(response);
		}
	}
}

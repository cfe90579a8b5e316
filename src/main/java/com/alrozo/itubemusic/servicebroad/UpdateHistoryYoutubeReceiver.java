package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to update the youtube history list
 */
public class UpdateHistoryYoutubeReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateHistoryYoutubeHandle = null;
	
	/**
	 * With a null handle, onReceive ignores every broadcast.
	 */
	public UpdateHistoryYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateHistoryYoutubeHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && updateHistoryYoutubeHandle != null) {
			final String response = intent
					.getStringExtra("com.alrozo.itubemusic.VALUE_UPDATE_HISTORY_YOUTUBE_TOPMUSIC");
			// Reuses the onUpdateQueue callback. The value is null when the sender set no extra.
			updateHistoryYoutubeHandle.onUpdateQueue(response);
		}
	}
}

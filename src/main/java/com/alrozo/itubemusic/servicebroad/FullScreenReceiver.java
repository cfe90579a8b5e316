package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to switch the full screen mode
 */
public class FullScreenReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle fullScreenHandle = null;
	
	/**
	 * With a null handle, onReceive ignores every broadcast.
	 */
	public FullScreenReceiver(IUpdateSongHandle updateQueueHandle) {
		this.fullScreenHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && fullScreenHandle != null) {
			final String response = intent
					.getStringExtra("com.alrozo.itubemusic.VALUE_FULL_SCREEN_TOPMUSIC");
			// Reuses the onUpdateQueue callback. The value is null when the sender set no extra.
			fullScreenHandle.onUpdateQueue(response);
		}
	}
}

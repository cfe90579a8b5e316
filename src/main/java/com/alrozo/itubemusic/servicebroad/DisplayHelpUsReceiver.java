package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to display the help us screen
 */
public class DisplayHelpUsReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateDisplayHelpUsHandle = null;
	
	/**
	 * With a null handle, onReceive ignores every broadcast.
	 */
	public DisplayHelpUsReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateDisplayHelpUsHandle = updateQueueHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && updateDisplayHelpUsHandle != null) {
			final String response = intent
					.getStringExtra("com.alrozo.itubemusic.VALUE_DISPLAY_HELP_US_TOPMUSIC");
			// Reuses the onUpdateQueue callback. The value is null when the sender set no extra.
			updateDisplayHelpUsHandle.onUpdateQueue(response);
		}
	}
}

package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to update the following list
 */
public class UpdateFollowingReceiver extends BroadcastReceiver {
	
	private IUpdateSongHandle updateFollowingHandle;

	public UpdateFollowingReceiver(IUpdateSongHandle updateFollowingHandle) {
		this.updateFollowingHandle = updateFollowingHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The forwarded value is null when the extra is absent.
		if (intent != null && updateFollowingHandle != null) {
			final String response = intent.getStringExtra("com.alrozo.itubemusic.VALUE_UPDATE_FOLLOWING_TOPMUSIC");
			updateFollowingHandle.onUpdateQueue(response);
		}
	}
}

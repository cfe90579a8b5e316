package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread.
 * This is the receiver to go back to the previous fragment
 */
public class BackFragmentReceiver extends BroadcastReceiver {
	
	private IBackFragmentHandle backFragmentHandle = null;
	
	/**
	 * With a null handle, onReceive ignores every broadcast.
	 */
	public BackFragmentReceiver(IBackFragmentHandle backFragmentHandle) {
		this.backFragmentHandle = backFragmentHandle;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra passes null to onBackFragment, so implementations must
		// accept a null type.
		if (intent != null && backFragmentHandle != null) {
			final String response = intent.getStringExtra("com.alrozo.itubemusic.VALUE_BACK_FRAGMENT_TOPMUSIC");
			backFragmentHandle.onBackFragment(response);
		}
	}
}

/*
 * Decodes the integer extra set by BluetoothControlReceiver and calls the matching
 * IBluetoothControlStatus method on the handler given at construction: 0 stop, 1 resume, 2 next, 3
 * previous, 4 play, 5 pause.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is the receiver to get the data that the
 * intent filter send when user use bluetooth controller
 */
public class ProcessBluetoothControlReceiver extends BroadcastReceiver {
	
	private IBluetoothControlStatus bluetoothAction = null;
	
	public ProcessBluetoothControlReceiver(IBluetoothControlStatus bluetoothAction) {
		this.bluetoothAction = bluetoothAction;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null handler makes this receiver ignore every broadcast.
		if (intent != null && bluetoothAction != null) {
			// -1 is the default when the extra is missing; it matches no case, so nothing is
			// called.
			final int action = intent
					.getIntExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", -1);
			
			switch (action) {
			case 0:
				bluetoothAction.onActionStop();
				break;
			case 1:
				bluetoothAction.onActionResume();
				break;
			case 2:
				bluetoothAction.onActionNext();
				break;
			case 3:
				bluetoothAction.onActionPrevious();
				break;
			case 4:
				bluetoothAction.onActionPlay();
				break;
			case 5:
				bluetoothAction.onActionPause();
				break;
			default:
				break;
			}
		}
	}
}

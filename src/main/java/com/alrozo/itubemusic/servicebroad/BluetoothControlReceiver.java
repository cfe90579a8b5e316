/*
 * Turns a media-button key event into an app broadcast. On key-down, the key code is mapped to an
 * integer extra (stop 0, play/pause or headset hook 1, next 2, previous 3, play 4, pause 5), and
 * the result is sent as a bluetooth-control broadcast. ProcessBluetoothControlReceiver decodes
 * that extra into player calls.
 */
package com.alrozo.itubemusic.servicebroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.alrozo.itubemusic.utilitybase.SmartLog;

/**
 * This class is the receiver to get the data that the intent filter send to the main thread
 * when receiving the key event of bluetooth headset
 */
public class BluetoothControlReceiver extends BroadcastReceiver {
	
	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),
					BluetoothControlReceiver.class.getSimpleName() + " - onReceive");
		
		Intent newIntent = new Intent("com.alrozo.itubemusic.ACTION_BLUETOOTH_CONTROL_TOPMUSIC");
		// Assumes the intent carries a key event; without one, event is null and the next line
		// throws.
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		final int keyAction = event.getAction();
		// Only key-down is handled, so a press and its matching key-up yield a single broadcast.
		if (keyAction == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// The headset hook shares code 1 with play/pause, which the decoding receiver treats
			// as resume.
			case KeyEvent.KEYCODE_HEADSETHOOK:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_PLAY_PAUSE");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 1);
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_STOP");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 0);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_NEXT");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 2);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_PREVIOUS");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 3);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_PLAY");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 4);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"KEYCODE_MEDIA_PAUSE");
				newIntent.putExtra("com.alrozo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TOPMUSIC", 5);
				break;
			// Other keys still reach the send below, with no response extra;
			// ProcessBluetoothControlReceiver then reads -1 and calls nothing.
			default:
				break;
			}
			
			if (context != null) {
				context.sendBroadcast(newIntent);
			} else {
				SmartLog.e(BluetoothControlReceiver.class.getSimpleName(),"onReceive - Error to send broadcast");
			}
		}
	}
}

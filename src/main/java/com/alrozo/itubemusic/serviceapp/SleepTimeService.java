package com.alrozo.itubemusic.serviceapp;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sleep timer started and bound by DialogTimer. It counts sleepTimer down once a second, sends
 * each value to the registered clients and stops itself at zero.
 */
public class SleepTimeService extends Service {

	/**
	 * Seconds left. DialogTimer sets it before it starts the service.
	 */
	public static int sleepTimer = 0;

	private static boolean isRunning = false;
	private Timer mTimer = new Timer();

	private List<Messenger> mClients = new ArrayList<Messenger>(); // Keeps track of all current
	// registered clients.
	private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Target we publish for clients to send messages to IncomingHandler.

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer.scheduleAtFixedRate(new MyTask(), 1000, 1000);
		isRunning = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Not recreated after a kill: the time left is lost with the process.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	/**
	 * Handle incoming messages from clients: 1 registers msg.replyTo, 2 unregisters it.
	 */
	private class IncomingMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The list is shared with the timer thread.
			synchronized (mClients) {
				switch (msg.what) {
				case 1: // register client
					mClients.add(msg.replyTo);
					break;
				case 2: // unregister client
					mClients.remove(msg.replyTo);
					break;
				default:
					super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Sends what 3 with the seconds left in arg1, then what 4 with the same value in "str1".
	 */
	private void sendMessageToUI(int intvaluetosend) {
		synchronized (mClients) {
			for (Iterator<Messenger> it = mClients.iterator(); it.hasNext();) {
				Messenger messenger = it.next();
				try {
					messenger.send(Message.obtain(null, 3, intvaluetosend, 0));

					Bundle bundle = new Bundle();
					bundle.putString("str1", String.valueOf(intvaluetosend));
					Message msg = Message.obtain(null, 4);
					msg.setData(bundle);
					messenger.send(msg);
				} catch (RemoteException e) {
					// The client is dead. Remove it from the list through the iterator.
					it.remove();
				}
			}
		}
	}

	/**
	 * Service status
	 */
	public static boolean isRunning() {
		return isRunning;
	}

	/**
	 * One tick a second. Zero is sent like any other value, then the task ends and the service
	 * stops once no client is bound.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			try {
				sleepTimer -= 1;
				sendMessageToUI(sleepTimer);
				if (sleepTimer <= 0) {
					cancel();
					stopSelf();
				}
			}
			catch (Throwable t) {
				Log.e("TimerTick", "Timer Tick Failed.", t);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		isRunning = false;
	}
}

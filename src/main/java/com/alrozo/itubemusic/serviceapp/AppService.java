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

import com.alrozo.itubemusic.configbase.ConstantConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppService extends Service {
	
	/**
	 * Public and static, and not reset in onCreate. A recreated service keeps counting down from
	 * the last value.
	 */
	public static int sleepAdsTimer = ConstantConfig.TIMER_ADS_COUNT;

	private static boolean isRunning = false;
	private Timer mTimer = new Timer();
	private int incrementBy = 2;

	private List<Messenger> mClients = new CopyOnWriteArrayList<Messenger>(); // Keeps track of all current
	// registered clients.
	private int mValue = 0;
	private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Target we publish for clients to send messages to IncomingHandler.

	private long timeBefore = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		showNotification();
		timeBefore = System.currentTimeMillis();
		// The first tick comes after TIMER_ADS_DELAY ms, then one every TIMER_ADS_SERVICE ms. A
		// fixed rate makes late ticks catch up rather than drift.
		mTimer.scheduleAtFixedRate(new MyTask(), ConstantConfig.TIMER_ADS_DELAY, ConstantConfig.TIMER_ADS_SERVICE);
		isRunning = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after it is killed. That runs onCreate
		// again and schedules a new task.
		return Service.START_STICKY;
	}

	private void showNotification() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients talk to the service only through this Messenger. Its handler runs on the main
		// thread, where the service is created.
		return mMessenger.getBinder();
	}

	/**
	 * Handle incoming messages from clients
	 */
	private class IncomingMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 1 registers msg.replyTo, 2 unregisters it and 3 stores arg1 in incrementBy.
			switch (msg.what) {
			case 1: // register client
				mClients.add(msg.replyTo);
				break;
			case 2: // unregister client
				mClients.remove(msg.replyTo);
				break;
			case 3: // set int value
				incrementBy = msg.arg1;
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Send data to UI
	 */
	private void sendMessageToUI(int intvaluetosend) {
		for (Iterator<Messenger> it = mClients.iterator(); it.hasNext();) {
			Messenger messenger = it.next();
			try {
				// Send data as an Integer
				messenger.send(Message.obtain(null, 3, intvaluetosend, 0));

				// Send data as a String
				Bundle bundle = new Bundle();
				bundle.putString("str1", "ab" + intvaluetosend + "cd");
				Message msg = Message.obtain(null, 4);
				msg.setData(bundle);

				messenger.send(msg);

			} catch (RemoteException e) {
				// The client is dead. Remove it from the list.
				mClients.remove(messenger);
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
	 * Handling timer
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			try {
				//handling listen ads value
				sleepAdsTimer -= 1;
				
				sendMessageToUI(sleepAdsTimer);
				
				// Cancels only after sending, so clients do see the negative value. Starting from
				// 2, the ticks send 1, 0 and -1, then stop. mTimer itself is cancelled only in
				// onDestroy.
				if (sleepAdsTimer < 0) {
					cancel();
				}
			}
			catch (Throwable t) {
				// Catches Throwable because an uncaught exception would end the Timer thread and
				// stop all later ticks.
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
		Log.i("MyService", "Service Stopped.");
		isRunning = false;
	}
}

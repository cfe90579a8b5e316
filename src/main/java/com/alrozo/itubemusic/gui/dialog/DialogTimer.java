package com.alrozo.itubemusic.gui.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.serviceapp.SleepTimeService;
import com.alrozo.itubemusic.utilitybase.StringUtility;
import com.alrozo.itubemusic.utilitybase.UiUtil;

/**
 * Dialog that starts and stops SleepTimeService. It is its own ServiceConnection, so while bound
 * it trades Messenger messages with the service.
 */
public class DialogTimer extends Dialog implements ServiceConnection, View.OnClickListener {
    private Context context;
    private TimePicker sleepTimePicker;
    private TextView timeSleepTxt;
    private ImageView stopTimerImg;
    private ImageView startTimerImg;
    private int timeMinute = 0;
    private int timeHour = 0;
    private int timeSecond = 0;
    /**
     * Static so the state outlives this dialog. A newly opened dialog reads it to choose between
     * the picker layout and the countdown layout.
     */
    public static boolean isTimerRunning = false;
    private Messenger mServiceMessenger = null;
    boolean mIsBound;
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Handler of incoming messages from service.
    private ServiceConnection mConnection = this;

    public DialogTimer(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_timer);
        UiUtil.setDialogOpacity(this, R.drawable.dialog_main, 150);
        // initUI must run before initData, because setVisibleByState uses the views that initUI
        // looks up.
        initUI();
        initData();

    }

    private void initUI() {
        this.setTitle(context.getString(R.string.menu_set_time));
        timeSleepTxt = (TextView) findViewById(R.id.txt_timer);
        timeSleepTxt.setSelected(true);
        startTimerImg = (ImageView) findViewById(R.id.img_start_timer);
        startTimerImg.setOnClickListener(this);
        stopTimerImg = (ImageView) findViewById(R.id.img_stop_timer);
        stopTimerImg.setOnClickListener(this);
        sleepTimePicker = (TimePicker) findViewById(R.id.time_time_picker);
        sleepTimePicker.setIs24HourView(true);
        setValueForTimePicker();
    }

    /**
     * The saved value is in total minutes, e.g. 95 gives hour 1, minute 35. Zero means nothing was
     * saved, so the picker falls back to 0:30.
     */
    private void setValueForTimePicker() {
        // Lay pref time da set boi user
        // Bang 0 thi set mac dinh
        int valueLastSleepTime = SharedPreferenceManager.getInstance(context).getValueLastSleepTime();
        if (valueLastSleepTime != 0) {
            int hours = valueLastSleepTime / 60;
            sleepTimePicker.setCurrentHour(hours);
            sleepTimePicker.setCurrentMinute(valueLastSleepTime - (hours * 60));
        } else {
            sleepTimePicker.setCurrentHour(0);
            sleepTimePicker.setCurrentMinute(30);
        }
    }

    private void initData() {
        automaticBind();
        setVisibleByState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_start_timer:
                processStartTimer();
                break;
            case R.id.img_stop_timer:
                processStopTimer();
                break;
        }
    }

    private void setVisibleByState() {
        if (isTimerRunning) {
            sleepTimePicker.setVisibility(View.GONE);
            timeSleepTxt.setVisibility(View.VISIBLE);
            startTimerImg.setVisibility(View.GONE);
            stopTimerImg.setVisibility(View.VISIBLE);
        } else {
            sleepTimePicker.setVisibility(View.VISIBLE);
            timeSleepTxt.setVisibility(View.GONE);
            startTimerImg.setVisibility(View.VISIBLE);
            stopTimerImg.setVisibility(View.GONE);
        }
    }

    /**
     * e.g. 1 h, 30 min, 0 s gives 5400.
     */
    private int convertTimerToSeconds(int hour, int minutes, int seconds) {
        return hour * 3600 + minutes * 60 + seconds;
    }

    /**
     * The argument is in seconds; it is multiplied by 1000 because the formatter takes
     * milliseconds.
     */
    private String convertTimerToString(int timeSecond) {
        return StringUtility.getTimeFromMiliseconds2(timeSecond * 1000);
    }

    /**
     * Picking 0:00 gives 0 seconds and is rejected with a toast; nothing is saved or started.
     * sleepTimer is assigned before the service is started.
     */
    private void processStartTimer() {
        SleepTimeService.sleepTimer = convertTimerToSeconds(sleepTimePicker.getCurrentHour(), sleepTimePicker.getCurrentMinute(), 0);
        timeSleepTxt.setText(convertTimerToString(SleepTimeService.sleepTimer));
        if (SleepTimeService.sleepTimer > 0) {
            // Saved in minutes, the unit setValueForTimePicker expects.
            SharedPreferenceManager.getInstance(context).setValueLastSleepTime(sleepTimePicker.getCurrentHour() * 60 + sleepTimePicker.getCurrentMinute());
            isTimerRunning = true;
            setVisibleByState();
            // Started before binding so the service stays alive after this dialog unbinds.
            context.startService(new Intent(context, SleepTimeService.class));
            doBindService();

        } else {
            ToastManager.showShortToastMessage(context, R.string.invalid_sleep_time);
        }

    }

    /**
     * Unbinding comes first; stopService alone does not end a service that still has a bound
     * client.
     */
    private void processStopTimer() {
        doUnbindService();
        context.stopService(new Intent(context, SleepTimeService.class));
        timeSleepTxt.setText(convertTimerToString(0));
        isTimerRunning = false;
        setVisibleByState();
    }


    // khi mo dialog bind vao service de lay time
    private void automaticBind() {
        if (SleepTimeService.isRunning()) {
            doBindService();
        }

    }

    /**
     * The one dialog bound to the running timer. It stays bound when it is dismissed, because its
     * handler pauses the music at zero; the next dialog that binds unbinds it and takes over.
     */
    private static DialogTimer boundDialog = null;

    /**
     * mIsBound is set at once, before onServiceConnected runs, so mServiceMessenger may still be
     * null when doUnbindService is called.
     */
    private void doBindService() {
        if (boundDialog != null) boundDialog.doUnbindService();
        boundDialog = this;
        context.bindService(new Intent(context, SleepTimeService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mServiceMessenger != null) {
                try {
                    // Sends what 2 with the same mMessenger that went out with what 1 in
                    // onServiceConnected.
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            mIsBound = false;
            boundDialog = null;
            // unbindService throws IllegalArgumentException if the connection is not registered;
            // any such exception is swallowed.
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // replyTo gives the service a Messenger that delivers to IncomingMessageHandler.
        mServiceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            // In this case the service has crashed before we could even do anything with it
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        mServiceMessenger = null;

    }

    /**
     * Handler of incoming messages from service.
     */
    private class IncomingMessageHandler extends Handler {
        /**
         * The handler was built without a Looper, so it runs on the thread that created the dialog
         * and may touch its views. For what 3, arg1 holds seconds.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    processStopMusic(msg.arg1);
                    break;
                case 4:
                    msg.getData().getString("str1");
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * 0 ends the timer and either broadcasts a YouTube stop or makes MusicPlayerService pause,
     * depending on ConfigApp.IS_MUSIC. Positive values only refresh the text. Negative values are
     * ignored.
     */
    private void processStopMusic(int timer) {
        if (timer == 0) {
            processStopTimer();
            timeSleepTxt.setText(convertTimerToString(timer));
            if (!ConfigApp.IS_MUSIC) {
                sendBroadcastStatusSongYoutube("com.alrozo.itubemusic.DATA_DATA_YOUTUBE_STOP_QUIT_TOPMUSIC");
            } else {
                context.startService(new Intent(context, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.PAUSE"));
            }
        } else if (timer > 0) {
            timeSleepTxt.setText(convertTimerToString(timer));
        }
    }

    /**
     * The action string travels as an extra under a fixed broadcast action; it is not the intent's
     * own action.
     */
    private void sendBroadcastStatusSongYoutube(String action) {
        Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC");
        // thêm các dữ liệu cần gửi theo Intent
        intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TOPMUSIC", action);
        context.sendBroadcast(intent);
    }
}

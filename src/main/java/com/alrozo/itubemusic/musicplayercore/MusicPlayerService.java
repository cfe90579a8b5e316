/*
 * Plays a queue of songs in a background Android service, using the list and index held as static
 * fields of MusicPlayerMainFragment (songListWillPlay, orderSongPlaying) and one shared static
 * MediaPlayer. Requests come from intent actions in onStartCommand, the notification buttons and
 * the Bluetooth control callbacks. Each request moves the index, then either plays the entry's URI
 * through playNextSong or first asks ApiManager.requestSoundCloud for a URI and plays it when the
 * response arrives. playNextSong prepares asynchronously, and onPrepared starts playback through
 * configAndStartMediaPlayer, which also applies the audio-focus state. State changes are broadcast
 * and shown in a custom notification, and failure counters limit retries and skips.
 */
package com.alrozo.itubemusic.musicplayercore;

import static com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment.orderSongPlaying;
import static com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment.songListWillPlay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.MediaManager;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.servicebroad.BluetoothControlReceiver;
import com.alrozo.itubemusic.servicebroad.IBluetoothControlStatus;
import com.alrozo.itubemusic.servicebroad.ProcessBluetoothControlReceiver;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The service itself is the listener for MediaPlayer preparation, completion and errors, for
 * audio-focus changes, for retriever readiness and for Bluetooth control actions, so all of these
 * callbacks change the same fields.
 */
public class MusicPlayerService extends Service implements OnCompletionListener, OnErrorListener, OnPreparedListener,
        MusicFocusable, PrepareMusicRetrieverTask.MusicRetrieverPreparedListener, IBluetoothControlStatus {

    /**
     * Shared by every caller through the class. It is null until createMediaPlayerIfNeeded runs,
     * and null again after relaxResources(true).
     */
    public static MediaPlayer mPlayer = null;
    /**
     * Static so other classes can read the playback state. Requests that find Retrieving are
     * recorded and deferred rather than run.
     */
    public static State mState = State.Stopped;
    /**
     * onCreate replaces this with an empty Song. playNextSong then points it at the list element
     * itself, not a copy.
     */
    public static Song currentSong = null;
    /**
     * Holds a clone of the song that was current just before playNextSong switched songs, with
     * prevCurrentPosition holding its player position at that moment.
     */
    public static Song prevCurrentSong = null;
    public static int prevCurrentPosition = 0;
    /**
     * Reset to 0 by a play request and on completion, and set to the player's position whenever
     * playback pauses.
     */
    public static int playbackPosition = 0;

    AudioFocusHelper mAudioFocusHelper = null;
    /**
     * Set while the state is Retrieving. onMusicRetrieverPrepared then starts playback if this is
     * still true, and a pause request during retrieval clears it.
     */
    boolean mStartPlayingAfterRetrieve = false;
    Uri mWhatToPlayAfterRetrieve = null;
    PauseReason mPauseReason = PauseReason.UserRequest;
    /**
     * Starts without focus. tryToGetAudioFocus raises it to Focused, and onCreate sets Focused
     * directly when no focus helper is created.
     */
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    NotificationManager mNotificationManager;
    ProcessBluetoothControlReceiver mBluetoothControlReceiver;

    public enum State {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused
    }


    String mSongTitle = "";
    boolean mIsStreaming = false;

    /**
     * Set as the last step of onCreate and cleared in onDestroy, so it is non-null only while the
     * service is alive.
     */
    public static MusicPlayerService musicService;

    /**
     * startService is asynchronous and onCreate runs later on the main thread, so the first call
     * returns null. Callers must expect null until the service has been created.
     */
    public static MusicPlayerService getInstance(Context context) {
        if (musicService == null) {
            Intent service = new Intent(context, MusicPlayerService.class);
            context.startService(service);
        }
        return musicService;
    }


    /**
     * A new player gets a partial wake lock and this service as its callback target. An existing
     * player is reset to the idle state, which setDataSource requires before a new source can be
     * set.
     */
    void createMediaPlayerIfNeeded() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();


            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            mPlayer.reset();
        }
    }

    /**
     * Returns 0 when there is no player (creating one as a side effect) and also when the player
     * call throws, so callers never see an exception here.
     */
    public int getCurrentPosition() {
        int position = 0;
        try {
            if (mPlayer == null) {
                createMediaPlayerIfNeeded();

            } else {
                position = mPlayer.getCurrentPosition();
            }
            return position;
        } catch (Exception ex) {
            return position;
        }
    }

    /**
     * Same pattern as getCurrentPosition: 0 when there is no player or when getDuration throws.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (mPlayer == null) {
                createMediaPlayerIfNeeded();

            } else {
                duration = mPlayer.getDuration();
            }
            return duration;
        } catch (Exception ex) {
            return duration;
        }
    }



    MusicRetriever mRetriever;

    @Override
    public void onCreate() {
        // An empty Song keeps notificationCustom and the clone in playNextSong from meeting null
        // before the first song is chosen.
        currentSong = new Song();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Later code reads SharedPreferenceManager.instance directly rather than through
        // getInstance, so this call has to run before any shuffle or repeat check.
        SharedPreferenceManager.getInstance(this);

        // The retriever is prepared on a background task, and its completion calls back
        // onMusicRetrieverPrepared on this service.
        mRetriever = new MusicRetriever(getContentResolver(), this);
       (new PrepareMusicRetrieverTask(mRetriever,this)).execute();

        // Below FROYO no helper exists, so focus counts as always held and
        // configAndStartMediaPlayer never pauses for lack of focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }
        // Media keys reach BluetoothControlReceiver, which broadcasts them on to this receiver.
        mBluetoothControlReceiver = new ProcessBluetoothControlReceiver(this);
        // This registration is paired with unregisterReceiver in onDestroy, and the media button
        // receiver with unregisterMediaButtonEventReceiver there.
        registerReceiver(mBluetoothControlReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_BLUETOOTH_CONTROL_TOPMUSIC"));
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(
                new ComponentName(this, BluetoothControlReceiver.class));
        musicService = this;
    }

    /**
     * Counts consecutive playback failures. playNextSongWhenFail and I/O errors increment it, and
     * configAndStartMediaPlayer resets it when a song actually starts.
     */
    private int countPlayFail = 0;
    /**
     * Counts empty search results for one song. It is reset on a non-empty result or once the
     * retry limit is passed.
     */
    private int countRequestFail = 0;
    private int countPlayFailNoCache = 0;
    /**
     * When false, the next query uses the title alone. The query builder sets it back to true, so
     * only that one request is title-only.
     */
    private boolean isFirstRequestSoundCloud=true;


    /**
     * Unknown actions fall through to the return. START_NOT_STICKY means a killed process does not
     * recreate the service until something starts it again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // started without an action (e.g. from getInstance)
        if (action == null) {
            return START_NOT_STICKY;
        }
        if (action.equals("com.alrozo.itubemusic.musicplayercore.action.PLAY")) {
            processPlayRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.RESUME")) {
            processResumeRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.PAUSE")) {
            processPauseRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.SKIP")) {
            processSkipRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.STOP")) {
            processStopRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.PREV")) {
            processRewindRequest();
        } else if (action.equals("com.alrozo.itubemusic.musicplayercore.action.URL")) {
            processAddRequest();
        }
        return START_NOT_STICKY;
    }

    /**
     * Plays the entry at orderSongPlaying from the start. It does nothing when the list is empty,
     * and it expects the index to be within the list. tempSong and getCurrentSong() read the same
     * index, so the test looks at one element.
     */
    public void processPlayRequest() {
        if (mState == State.Retrieving) {
            mWhatToPlayAfterRetrieve = null;
            mStartPlayingAfterRetrieve = true;
        } else {
            tryToGetAudioFocus();
            playbackPosition = 0;
            if (songListWillPlay.size() > 0) {
                Song tempSong = songListWillPlay.get(orderSongPlaying);

                // Entries with typeSong 1 or 8, or statusCached 1, are played from their stored
                // URI. Any other entry is first searched, and status 1 makes the search response
                // send no broadcast.
                if (tempSong.getTypeSong() == 1
                        || getCurrentSong().getStatusCached() == 1
                        || getCurrentSong().getTypeSong() == 8) {
                    playNextSong(false);
                } else {
                    processGetSongSoundCloud(getCurrentSong(), 1);

                }
            }
        }
    }


    /**
     * Acts only from Paused. Because pausing keeps the player, start continues from where it
     * stopped. With no player left, it falls back to processPlayRequest, which starts the current
     * entry again.
     */
    public void processResumeRequest() {
        if (mState == State.Paused) {
            if (mPlayer != null) {
                tryToGetAudioFocus();
                // The state must be Playing before notificationCustom runs, so the notification
                // shows the pause button with a PAUSE action.
                mState = State.Playing;
                notificationCustom();
                configAndStartMediaPlayer();
                sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_RESUME_TOPMUSIC");
            } else {
                processPlayRequest();
            }
        }
    }

    /**
     * During Retrieving it only cancels the deferred start. In Preparing or Stopped nothing
     * happens, so a song that is still preparing will start anyway.
     */
    public void processPauseRequest() {
        if (mState == State.Retrieving) {
            mStartPlayingAfterRetrieve = false;
        } else if (mState == State.Playing) {
            mState = State.Paused;
            mPlayer.pause();
            sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PAUSE_TOPMUSIC");
            // Read after pause so that playbackPosition matches the point where playback stopped.
            playbackPosition = mPlayer.getCurrentPosition();
            relaxResources(false); // while paused, we always retain the MediaPlayer
            giveUpAudioFocus();
            notificationCustom();
        }
    }

    /**
     * Example without shuffle or repeat: index 0 becomes -1, the range check turns it into 0, and
     * the first song plays again. A search response for this request broadcasts PREV (status 4).
     */
    public void processRewindRequest() {
        tryToGetAudioFocus();
        if (songListWillPlay.size() > 0) {
            setPrevSongForPlay();
            if (orderSongPlaying < 0 || orderSongPlaying >= songListWillPlay.size()) {
                orderSongPlaying = 0;
            }
            if (getCurrentSong().getTypeSong() == 1
                    || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8) {
                playNextSong(false);
            } else {
                processGetSongSoundCloud(getCurrentSong(), 4);

            }
        }
    }

    /**
     * Example without shuffle or repeat: with 3 songs and index 2, the index becomes 3, the range
     * check resets it to 0, and the first song plays. With repeat enabled, setNextSongForPlay
     * wraps to 0 itself.
     */
    public void processSkipRequest() {
        tryToGetAudioFocus();
        if (songListWillPlay.size() > 0) {
            setNextSongForPlay();
            if (orderSongPlaying < 0 || orderSongPlaying >= songListWillPlay.size()) {
                orderSongPlaying = 0;
            }
            if (getCurrentSong().getTypeSong() == 1
                    || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8) {
                playNextSong(false);
            } else {
                processGetSongSoundCloud(getCurrentSong(), 3);

            }
        }
    }


    /**
     * Acts only from Playing or Paused. notificationCustom sees Stopped and cancels the
     * notification; its call back into this method does nothing because the state is already
     * Stopped.
     */
    public void processStopRequest() {
        if (mState == State.Playing || mState == State.Paused) {
            mState = State.Stopped;
            relaxResources(true);
            giveUpAudioFocus();
            sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_STOP_TOPMUSIC");
            notificationCustom();
            stopSelf();
        }
    }

    /**
     * With true the shared player is released and set to null, so the next
     * createMediaPlayerIfNeeded builds a new one. With false the player is kept.
     */
    void relaxResources(boolean releaseMediaPlayer) {
        if (releaseMediaPlayer && mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

    }

    /**
     * The state drops to NoFocusNoDuck only when the helper reports that abandoning focus
     * succeeded.
     */
    void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }


    /**
     * A volume scalar on MediaPlayer's 0.0 to 1.0 range, used on both channels while another app
     * may play over this one.
     */
    public final float DUCK_VOLUME = 0.1f;

    /**
     * Needs a non-null mPlayer. Without focus it pauses a playing player and returns without
     * starting. With duckable loss it lowers the volume, and with focus it restores full volume,
     * then starts the player if it is not already playing.
     */
    void configAndStartMediaPlayer() {
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mState = State.Paused;
                playbackPosition = mPlayer.getCurrentPosition();
                sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PAUSE_TOPMUSIC");
                notificationCustom();
            }

            return;
        }
        else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
            mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        else
            mPlayer.setVolume(1.0f, 1.0f);

        // The isPlaying check means a call made only to change volume after a focus change does
        // not restart the player, reset the counters or send another PLAY broadcast.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
            // A song that actually starts clears both failure counters, so their limits apply to
            // consecutive failures only.
            countPlayFail = 0;
            countPlayFailNoCache = 0;
            sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PLAY_TOPMUSIC");
            DialogManager.closeProgressDialog();
        }
    }

    /**
     * Plays the entry at orderSongPlaying directly, with no search, whatever its type. During
     * Retrieving it also records the current song's URI and the deferred start, and still goes on
     * to playNextSong.
     */
    void processAddRequest() {

        if (mState == State.Retrieving) {
            mWhatToPlayAfterRetrieve = Uri.parse(currentSong.getUri());
            mStartPlayingAfterRetrieve = true;
        }
        tryToGetAudioFocus();

        playNextSong(false);
    }

    void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    /**
     * Plays the entry at orderSongPlaying; callers move the index first. An out-of-range index is
     * reset to 0 and nothing plays. For example, with 3 songs and index 3 the index becomes 0 and
     * the method returns with the state Stopped.
     */
    void playNextSong(boolean isPlayPreview) {
        mState = State.Stopped;
        relaxResources(false);
        try {
            if (orderSongPlaying < 0 || orderSongPlaying > (songListWillPlay.size() - 1)) {
                orderSongPlaying = 0;
                return;
            }

            // The clone and the position are taken before currentSong is replaced. The player was
            // only reset on an earlier call, not released, so it can still report a position.
            prevCurrentSong = currentSong.cloneSong();
            if(mPlayer!=null){
                prevCurrentPosition = mPlayer.getCurrentPosition();
            }

            // currentSong becomes the list element itself, so setters called on it later also
            // change the entry in songListWillPlay.
            currentSong = songListWillPlay.get(orderSongPlaying);

            if (currentSong == null) {
                ToastManager.showShortToastMessage(this, R.string.vitriloi);
                return;
            } else {
                // The player has to be idle before setDataSource, which createMediaPlayerIfNeeded
                // ensures either by building a new player or by resetting the old one.
                createMediaPlayerIfNeeded();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Every call in this class passes false for isPlayPreview, so this test always
                // holds here and getUri is the source used.
                if (currentSong.getTypeStore() == 0 || currentSong.getTypeSong() == 0
                        || currentSong.getTypeSong() == 8
                        || (currentSong.getStatusCached() == 1 || !isPlayPreview))
                    mPlayer.setDataSource(currentSong.getUri());
                else {
                    mPlayer.setDataSource(currentSong.getUriPreview());
                }

                // Preparing is set before prepareAsync. onPrepared moves the state to Playing, and
                // onError handles a source that fails to prepare.
                mState = State.Preparing;
                mSongTitle = currentSong.getTitle();
                mPlayer.setOnPreparedListener(this);
                mPlayer.prepareAsync();

            }
        } catch (IOException ex) {
            // Releases the player fully, so the next call builds a fresh one, and tries the next
            // song.
            relaxResources(true);
            ex.printStackTrace();
            playNextSongWhenFail();
            DialogManager.closeProgressDialog();
        }
    }

    /**
     * Every status goes out under one action, and the kind of status is carried as a string extra,
     * so receivers filter by that extra.
     */
    private void sendBroadcastStatusSong(String statusPlaying) {
        Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_SONG_PLAYING_TOPMUSIC");
        intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_SONG_PLAYING_TOPMUSIC", statusPlaying);
        sendBroadcast(intent);
    }

    public static OnPreparedListener onPrepareMusic = new OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    };

    public static OnCompletionListener onCompleteMusic = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    };

    /**
     * Returning false from an OnErrorListener tells MediaPlayer that the error was not handled,
     * and MediaPlayer then calls the completion listener.
     */
    public static OnErrorListener onErrorMusic = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Returning null means clients can only start this service with intents; they cannot bind to
     * it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Example without shuffle or repeat: with 3 songs and index 2, the index becomes 3, it is out
     * of range, so the index is reset to 0 and nothing more plays while the state stays Paused.
     * With repeat-one the index is unchanged and the same song plays again.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        mState = State.Paused;
        playbackPosition = 0;
        setNextSongWhenCompletePlay();
        sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_COMPLETE_TOPMUSIC");
        notificationCustom();
        // A searched entry passes status 7, so its search response sends COMPLETE a second time
        // after the one sent above.
        if (orderSongPlaying >= 0 && orderSongPlaying < songListWillPlay.size()) {
            if (getCurrentSong().getTypeSong() == 1
                    || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8) {
                playNextSong(false);
            } else {
                processGetSongSoundCloud(getCurrentSong(), 7);
            }
        } else {
            orderSongPlaying = 0;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mState = State.Playing;
        notificationCustom();
        // updateNotification has an empty body, so this call changes nothing shown to the user.
        updateNotification(mSongTitle + " (playing)");
        configAndStartMediaPlayer();
    }


    void updateNotification(String text) {
    }

    /**
     * notify and cancel use the same id, so each new notification replaces the previous one and
     * closeNotification removes it.
     */
    final int NOTIFICATION_ID = ConfigApp.NOTIFITION_ID;

    void closeNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    Notification mNotification = null;

    /**
     * Rebuilds the whole notification on each call. Its buttons send intents back to
     * onStartCommand. In Preparing or Retrieving the notification is still posted, but without an
     * image or action on the play button.
     */
    void notificationCustom() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.image, R.drawable.logo);
        contentView.setTextViewText(R.id.title_song, currentSong.getTitle());

        contentView.setTextViewText(R.id.name_singer, currentSong.getArtist());

        Intent intentSkip = new Intent(this, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.SKIP");
        // All requests use code 0, but each intent has its own action, and Intent.filterEquals
        // compares actions, so each button gets its own PendingIntent.
        PendingIntent serviceSkipIntent = PendingIntent.getService(this, 0, intentSkip, 0);
        contentView.setOnClickPendingIntent(R.id.ig_next, serviceSkipIntent);

        Intent intentPrev = new Intent(this, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.PREV");
        PendingIntent servicePrevIntent = PendingIntent.getService(this, 0, intentPrev, 0);
        contentView.setOnClickPendingIntent(R.id.ig_prev, servicePrevIntent);

        Intent intentStop = new Intent(this, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.STOP");
        PendingIntent serviceStopIntent = PendingIntent.getService(this, 0, intentStop, 0);
        contentView.setOnClickPendingIntent(R.id.ig_stop, serviceStopIntent);

        if (mState == State.Stopped) {
            processStopRequest();
            closeNotification();
        } else {
            if (mState == State.Playing) {
                contentView.setImageViewResource(R.id.ig_play, R.drawable.ic_pause);
                Intent intentPlay = new Intent(this, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.PAUSE");
                PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
                contentView.setOnClickPendingIntent(R.id.ig_play, servicePlayIntent);
            } else if (mState == State.Paused) {
                contentView.setImageViewResource(R.id.ig_play, R.drawable.ic_play);
                Intent intentPlay = new Intent(this, MusicPlayerService.class).setAction("com.alrozo.itubemusic.musicplayercore.action.RESUME");
                PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
                contentView.setOnClickPendingIntent(R.id.ig_play, servicePlayIntent);
            }
            // The icon, ticker text and timestamp come from this constructor, and contentView then
            // replaces the standard layout with the custom view.
            mNotification = new Notification(R.drawable.logo, getString(R.string.pause), System.currentTimeMillis());
            mNotification.contentView = contentView;
            Intent intent = new Intent(this, TopMusicTubeActivity.class);
            // SINGLE_TOP makes a tap reuse an existing instance of the activity at the top of the
            // task instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            mNotification.contentIntent = contentIntent;
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * Always returns true, so MediaPlayer does not go on to call onCompletion, and each error
     * branch chooses its own next step.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(what == -38 && extra == 0){
            // this error is ignored
        }
        else if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == Integer.MIN_VALUE)) {
            countPlayFailNoCache++;
            if (countPlayFailNoCache < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL) {
                Song tempSongError = getCurrentSong();
                tempSongError.setStatusCached(0);
                DatabaseManager.instance(getApplicationContext()).updateSongOnline(tempSongError);
                // getCurrentSong returns this same list element, so this line writes the value
                // that tempSongError already set.
                songListWillPlay.get(orderSongPlaying).setStatusCached(0);
                processPlayRequest();
            } else {
                playNextSongWhenFail();
            }
            DialogManager.closeProgressDialog();
        } else if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO)) {
            Song tempSongError = getCurrentSong();
            tempSongError.setStatusCached(2);
            countPlayFail++;
            if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
                playNextSong(false);
            }
            DatabaseManager.instance(getApplicationContext()).updateSongOnline(tempSongError);
        } else {
            playNextSongWhenFail();
        }
        return true;
    }

    /**
     * NoFocusNoDuck pauses playback, NoFocusCanDuck plays at DUCK_VOLUME, and Focused plays at
     * full volume.
     */
    enum AudioFocus {
        NoFocusNoDuck,
        NoFocusCanDuck,
        Focused
    }

    enum PauseReason {
        UserRequest,
        FocusLoss,
    }

    @Override
    public void onGainedAudioFocus() {
        mAudioFocus = AudioFocus.Focused;
        // A playing player gets its full volume back after ducking.
        if (mPlayer != null && mPlayer.isPlaying())
            configAndStartMediaPlayer();
    }

    /**
     * Only a playing player is changed: a duckable loss lowers its volume, and a full loss pauses
     * it. A player paused this way is not resumed on regain, because onGainedAudioFocus acts only
     * while playing.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
        if (mPlayer != null && mPlayer.isPlaying())
            configAndStartMediaPlayer();
    }


    @Override
    public void onMusicRetrieverPrepared() {
        // Leaves the Retrieving state so later requests act at once; any other state is kept.
        if (mState == State.Retrieving) {
            mState = State.Stopped;
        }
        // The deferred start plays the entry at orderSongPlaying directly, without the search that
        // processPlayRequest would run.
        if (mStartPlayingAfterRetrieve) {
            tryToGetAudioFocus();
            playNextSong(false);
        }
    }

    /**
     * Undoes each registration made in onCreate. Clearing musicService lets a later getInstance
     * start a new service.
     */
    @Override
    public void onDestroy() {
        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();
        unregisterReceiver(mBluetoothControlReceiver);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(
                new ComponentName(this, BluetoothControlReceiver.class));
        musicService = null;
    }

    /**
     * Play continues a paused song; it does not restart the queue.
     */
    @Override
    public void onActionPlay() {
        processResumeRequest();
    }

    @Override
    public void onActionPause() {
        processPauseRequest();
    }

    @Override
    public void onActionStop() {
        processStopRequest();
    }

    /**
     * The play/pause key and the headset hook arrive here, and toggle.
     */
    @Override
    public void onActionResume() {
        if (mState == State.Playing) {
            processPauseRequest();
        } else {
            processResumeRequest();
        }
    }

    @Override
    public void onActionPrevious() {
        processRewindRequest();
    }

    @Override
    public void onActionNext() {
        processSkipRequest();
    }

    /**
     * With shuffle on, the index comes from StringUtility.getRandomSong. Otherwise it moves
     * forward and wraps to 0 under either repeat mode. Without repeat it can equal the list size,
     * which the callers reset to 0.
     */
    public void setNextSongForPlay() {
        if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {
            orderSongPlaying = StringUtility.getRandomSong(songListWillPlay.size());
        } else {
            orderSongPlaying++;
            if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)
                    && orderSongPlaying == songListWillPlay.size()) {
                orderSongPlaying = 0;
            }
        }
    }

    /**
     * Mirrors setNextSongForPlay. With either repeat mode, -1 wraps to the last index; for
     * example, with 4 songs index 0 becomes 3. Without repeat, -1 is left for the caller to reset.
     */
    public void setPrevSongForPlay() {
        if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {
            orderSongPlaying = StringUtility.getRandomSong(songListWillPlay.size());
        } else {
            orderSongPlaying--;
            if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)
                    && orderSongPlaying == -1) {
                orderSongPlaying = songListWillPlay.size() - 1;
            }

        }
    }

    /**
     * Repeat-one leaves the index unchanged so the same song plays again. Repeat-all wraps at the
     * end. With no repeat the index can reach the list size, which onCompletion treats as the end
     * of the queue.
     */
    public void setNextSongWhenCompletePlay() {
        if (!(SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)) {
            if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {
                orderSongPlaying = StringUtility.getRandomSong(songListWillPlay.size());
            } else {
                if (SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL) {
                    orderSongPlaying++;
                    if (orderSongPlaying == songListWillPlay.size()) {
                        orderSongPlaying = 0;
                    }
                } else {
                    orderSongPlaying++;
                }
            }
        }
    }



    /**
     * Builds the query as title plus artist, or the title alone for typeSong 105 or after an empty
     * result. Dashes and brackets become spaces; for example, title "A-B (Live)" with artist "C"
     * becomes "A B  Live  C".
     */
    private void processGetSongSoundCloud(final Song song, final int statusPlay) {
        String query = song.getTitle() + " " + song.getArtist();
        if(song.getTypeSong() == 105){
            query=song.getTitle();
        }
        if(!isFirstRequestSoundCloud){
            query = song.getTitle();
            isFirstRequestSoundCloud=true;
        }
        query=query.replace("-"," ").replace("("," ").replace(")"," ");
        ApiManager.requestSoundCloud(getApplicationContext(), query, new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                ArrayList<Song> songSoundCloudList= ParserManager.parserSoundCloudSongResponse(response);
                // The result is written into the song that was searched. It plays only while that
                // song is still the current one; the user may have skipped on meanwhile.
                boolean isCurrent = song == getCurrentSong();
                // Only the first result is used. Its URI, share link, duration and username are
                // copied into the searched song, which is also the list entry.
                if (songSoundCloudList.size() > 0) {
                    song.setUri(songSoundCloudList.get(0).getUri());
                    song.setLinkShare(songSoundCloudList.get(0).getLinkShare());
                    song.setDuration(songSoundCloudList.get(0).getDuration());
                    song.setUsername(songSoundCloudList.get(0).getUsername());
                    if (isCurrent) {
                        playNextSong(false);
                    }
                    countRequestFail = 0;
                } else {
                    // An empty result is retried with the title alone while countRequestFail <=
                    // the limit, so up to limit + 1 extra requests. Each retry passes status 3.
                    // Then the count starts again and, while the song is still current, the next
                    // song is tried.
                    if(countRequestFail <= ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL){
                        isFirstRequestSoundCloud=false;
                        processGetSongSoundCloud(song, 3);
                        countRequestFail++;
                    }else{
                        countRequestFail = 0;
                        ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.song_not_found, song.getTitle()));
                        if (isCurrent) {
                            playNextSongWhenFail();
                            DialogManager.closeProgressDialog();
                        }
                    }

                }
                // Status 3 sends NEXT, 4 sends PREV and 7 sends COMPLETE; 1 sends nothing. This
                // runs after every response, so a play request that triggers one retry sends
                // nothing first, and then NEXT when the retry's response arrives.
                switch (statusPlay) {
                    case 3:
                        sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_NEXT_TOPMUSIC");
                        break;
                    case 4:
                        sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PREV_TOPMUSIC");
                        break;
                    case 7:
                        sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_COMPLETE_TOPMUSIC");
                        break;
                }
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // The not-found toast appears only when no playback failure has been counted yet.
                // The song is skipped while it is still the current one; the user may have
                // skipped on meanwhile.
                if(countPlayFail ==0){
                    ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.song_not_found, song.getTitle()));
                }
                if (song == getCurrentSong()) {
                    playNextSongWhenFail();
                    DialogManager.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Reads the list at the current index, which can differ from the currentSong field between the
     * moment the index moves and the next playNextSong.
     */
    public Song getCurrentSong() {
        return songListWillPlay.get(orderSongPlaying);
    }

    /**
     * Skips on while the count is under the limit. If the limit were 3, the first two consecutive
     * failures would each skip, and the third would only show the toast, leaving playback stopped.
     */
    private void playNextSongWhenFail() {
        countPlayFail++;
        if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
            processSkipRequest();
        } else {
            ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.my_music_player_not_play_song_fail));
        }
    }

}

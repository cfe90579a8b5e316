/*
 * Drives the music player service with the same intents the app sends. It checks the service
 * state, the shadowed media player, the status broadcasts and the posted notifications.
 * Robolectric only records startService calls, so send queues an intent and deliver hands each
 * queued intent to a single service instance by hand. The queue is the static list the player
 * fragment reads, and the service's instance, state and player are static fields that the tests
 * read directly. Work off the main thread, such as lookups and retrievers, is either polled with
 * waitUntil or held in a list and run when the test chooses.
 */
package com.alrozo.itubemusic.musicplayercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.MediaManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService.State;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.alrozo.itubemusic.servicebroad.UpdateSongQueueReceiver;
import com.alrozo.itubemusic.stubs.StubWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * MusicPlayerService as the app drives it: the queue in MusicPlayerMainFragment's statics, and the
 * actions sent with startService the way ContentBaseFragment's service helpers send them.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Status names from the service's broadcasts, in arrival order. The receiver's type string has
     * everything up to the last _SONG_ and any _TOPMUSIC removed, so entries compare as short
     * words like PLAY.
     */
    private final List<String> status = new ArrayList<String>();
    /**
     * This is the same list object that songListWillPlay points to, so adding or replacing songs
     * here changes what the service plays.
     */
    private ArrayList<Song> queue;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        streams();
        // Both songs have local paths, so song() gives them typeSong 1 and no lookup is needed to
        // play them.
        queue = new ArrayList<Song>(Arrays.asList(song("City Glow", "/sdcard/Music/city_glow.mp3"),
                song("Paper Moon", "/sdcard/Music/paper_moon.mp3")));
        MusicPlayerMainFragment.songListWillPlay = queue;
        // The filter accepts only the playing-status action, so the status list records nothing
        // else.
        app.registerReceiver(new UpdateSongQueueReceiver(type -> status.add(type.replaceAll(".*_SONG_|_TOPMUSIC", ""))),
                new IntentFilter("com.alrozo.itubemusic.ACTION_STATUS_SONG_PLAYING_TOPMUSIC"));
    }

    /** The host's part: its media player knows every stream, 30 s long and prepared at once. */
    public static void streams() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** A song by Nova Lane; with no stream it is to be looked up. */
    public static Song song(String title, String uri) {
        Song song = new Song();
        song.setTitle(title);
        song.setArtist("Nova Lane");
        song.setUri(uri);
        // A null uri gives typeSong 0 and any path gives 1. The lookup tests below pass null uris
        // to reach the first case.
        song.setTypeSong(uri == null ? 0 : 1);
        return song;
    }

    /**
     * What the system does with the app's startService calls for the player: it creates the
     * service once and hands it each intent. Then the main looper runs.
     */
    public static void deliver() {
        Application app = RuntimeEnvironment.getApplication();
        // Each round fetches the next intent again from the shadow, so intents queued while
        // earlier ones are handled are drained in the same call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Intents for other services are taken off the queue and dropped.
            if (new ComponentName(app, MusicPlayerService.class).equals(intent.getComponent())) {
                // The next line relies on create() filling musicService. Building only while it is
                // null keeps one instance across intents.
                if (MusicPlayerService.musicService == null) {
                    Robolectric.buildService(MusicPlayerService.class).create();
                }
                MusicPlayerService.musicService.onStartCommand(intent, 0, 0);
            }
        }
        // Runs the posted work the intents caused, such as prepare completion and status
        // broadcasts.
        ShadowLooper.idleMainLooper();
    }

    /** Delivers until done holds, for what runs off the main thread (web requests, timers). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds. It then returns without failing, and the
        // caller's assertions report the timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The sleep gives background threads time to finish before the next delivery round.
            Thread.sleep(10);
            deliver();
        }
    }

    private void send(String action) {
        app.startService(new Intent(app, MusicPlayerService.class)
                .setAction("com.alrozo.itubemusic.musicplayercore.action." + action));
        deliver();
    }

    /**
     * Playing is checked four ways: the fragment's index, the service state, the shadow player's
     * state, and the player's data source. Checking the source means a player still holding an
     * earlier song's uri fails.
     */
    private void assertPlaying(int index) {
        assertEquals(index, MusicPlayerMainFragment.orderSongPlaying);
        assertEquals(State.Playing, MusicPlayerService.mState);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MusicPlayerService.mPlayer).getState());
        assertEquals(DataSource.toDataSource(queue.get(index).getUri()), shadowOf(MusicPlayerService.mPlayer).getDataSource());
    }

    private int notifications() {
        // Counts the notifications the shadow manager holds now, so a cancelled notification no
        // longer counts.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void playPreparesAndStartsTheFirstSongAndTellsItsStatus() {
        send("PLAY");
        assertPlaying(0);
        assertEquals("[PLAY]", status.toString());
        assertEquals(1, notifications());
    }

    @Test
    public void pauseThenResume() {
        send("PLAY");
        send("PAUSE");
        assertEquals(State.Paused, MusicPlayerService.mState);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MusicPlayerService.mPlayer).getState());
        send("RESUME");
        assertPlaying(0);
        // Resuming broadcasts PLAY and then RESUME, so one pause and resume adds three entries
        // after the first PLAY.
        assertEquals("[PLAY, PAUSE, PLAY, RESUME]", status.toString());
    }

    @Test
    public void skipAndPrevWrapUnderRepeatAllAndShuffleJumps() {
        send("PLAY");
        send("SKIP");
        assertPlaying(1);
        // The repeat mode is a stored preference. It is set only after the first skip, so the next
        // skip from the last index, 1, wraps to 0.
        SharedPreferenceManager.getInstance(app).setValueRepeat(MediaManager.STATUS_REPEAT_ALL);
        send("SKIP");
        assertPlaying(0);
        // Under repeat all, previous from index 0 wraps to the last index, 1.
        send("PREV");
        assertPlaying(1);
        // on a long queue, three shuffled skips don't go song by song
        for (int i = 0; i < 100; i++) {
            queue.add(song("Song " + i, "/sdcard/Music/" + i + ".mp3"));
        }
        // The queue now has 102 songs, with index 1 playing. Skipping in order would give 2, 3, 4,
        // so the assertion fails only if shuffle happens to draw exactly that sequence.
        SharedPreferenceManager.getInstance(app).setValueShuffle(MediaManager.STATUS_SHUFFLE_ON);
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < 3; i++) {
            send("SKIP");
            order.add(MusicPlayerMainFragment.orderSongPlaying);
            // Each drawn index must be fully playing, not merely selected.
            assertPlaying(MusicPlayerMainFragment.orderSongPlaying);
        }
        assertNotEquals(Arrays.asList(2, 3, 4), order);
    }

    @Test
    public void prevAfterPauseReallyPlays() {
        send("PLAY");
        send("SKIP");
        send("PAUSE");
        // Previous while paused must start playback again, not just change the index.
        send("PREV");
        assertPlaying(0);
    }

    @Test
    public void retrieverFinishingAfterPlayLeavesThePlayerPlaying() {
        List<Runnable> retrieval = new ArrayList<Runnable>();
        // Background tasks are collected instead of run, so the test decides when each one
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(retrieval::add);
        send("PLAY");
        // Task 0 is the first one queued during PLAY. It runs here, after playback has already
        // started.
        retrieval.get(0).run();
        ShadowLooper.idleMainLooper();
        assertPlaying(0);
    }

    @Test
    public void stopReleasesThePlayerAndEndsTheService() {
        send("PLAY");
        send("STOP");
        assertEquals(State.Stopped, MusicPlayerService.mState);
        assertNull(MusicPlayerService.mPlayer);
        assertEquals("[PLAY, STOP]", status.toString());
        assertEquals(0, notifications());
        // isStoppedBySelf becomes true only when the service itself called stopSelf.
        assertTrue(shadowOf(MusicPlayerService.musicService).isStoppedBySelf());
        // once the system has destroyed it, asking for the service starts a new one
        MusicPlayerService.musicService.onDestroy();
        // With no live service, getInstance returns null and queues a startService for the
        // service, which the next line reads.
        assertNull(MusicPlayerService.getInstance(app));
        assertEquals(new ComponentName(app, MusicPlayerService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void duckedSongGetsItsVolumeBackWithTheFocus() {
        send("PLAY");
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // Ducking lowers the left volume to 0.1 without pausing. Regaining focus restores 1.0, and
        // playback continues.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(MusicPlayerService.mPlayer).getLeftVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(MusicPlayerService.mPlayer).getLeftVolume(), 0);
        assertPlaying(0);
    }

    @Test
    public void songWithNoStreamIsLookedUpOnSoundCloudThenPlays() throws Exception {
        // A null uri gives typeSong 0, which sends the service to the lookup before playing.
        queue.set(0, song("City Glow", null));
        send("PLAY");
        // The lookup runs off the main thread, so delivery rounds repeat until the state turns to
        // Playing.
        waitUntil(() -> MusicPlayerService.mState == State.Playing);
        // The resolved stream uri is written back into the queued Song itself.
        assertTrue(queue.get(0).getUri().startsWith(StubWebServer.start().base + "/soundcloud/tracks/7001/stream?"));
        assertPlaying(0);
    }

    @Test
    public void lookupAnsweredAfterASkipIsKeptForItsOwnSong() {
        List<Runnable> requests = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        queue.set(0, song("City Glow", null));
        queue.set(1, song("Paper Moon", null));
        send("PLAY");
        send("SKIP");
        // requests: the retriever, City Glow's lookup, then Paper Moon's
        requests.get(1).run();
        ShadowLooper.idleMainLooper();
        // Answering the first song's lookup must not fill the second song's uri.
        assertNull(queue.get(1).getUri());
        // The answer is stored on the song it was asked for, at index 0.
        assertTrue(queue.get(0).getUri().contains("/soundcloud/tracks/7001/stream?"));
        requests.get(2).run();
        ShadowLooper.idleMainLooper();
        assertTrue(queue.get(1).getUri().contains("/soundcloud/tracks/7002/stream?"));
        // The second song plays only once its own lookup has answered.
        assertPlaying(1);
    }

    @Test
    public void lookupThatFailsAfterASkipLeavesTheSongNowPlaying() {
        List<Runnable> requests = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        queue.set(0, song("City Glow", null));
        send("PLAY");
        send("SKIP");
        // City Glow's lookup fails while Paper Moon plays
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        requests.get(1).run();
        ShadowLooper.idleMainLooper();
        // A failed lookup for a song that is no longer current must not stop or replace the
        // playing one.
        assertPlaying(1);
    }

    @Test
    public void songSoundCloudDoesNotKnowIsPassedOver() throws Exception {
        // With this title and artist the stub finds no track. The service then goes on to index 1,
        // looks it up and plays it.
        queue.set(0, song("Qqq Xxx", null));
        queue.get(0).setArtist("Zzz");
        queue.set(1, song("Paper Moon", null));
        send("PLAY");
        waitUntil(() -> MusicPlayerService.mState == State.Playing);
        assertPlaying(1);
    }

    @Test
    public void mediaButtonPlayPauseToggles() {
        send("PLAY");
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        app.sendBroadcast(key);
        deliver();
        assertEquals(State.Paused, MusicPlayerService.mState);
        app.sendBroadcast(key);
        deliver();
        assertPlaying(0);
    }

    @Test
    public void miniPlayerShowsTheSongAndItsPlayState() {
        TopMusicTubeActivity activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible().get();
        MusicPlayerMainFragment player = (MusicPlayerMainFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayNow");
        // playSong starts the queue at index 1. The play intent it sends is handled by the deliver
        // call that follows.
        player.playSong(queue, 1, 7, "Top", "0");
        deliver();
        ImageButton playPause = (ImageButton) player.getView().findViewById(R.id.mini_play_btn);
        assertEquals("Paper Moon", ((TextView) player.getView().findViewById(R.id.title_song)).getText().toString());
        // getCreatedFromResId tells which drawable resource the button shows: pause while playing,
        // play after the click pauses.
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        deliver();
        assertEquals(State.Paused, MusicPlayerService.mState);
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // the queue's rows offer no More button, which would have nothing to do
        ListView songs = (ListView) player.getView().findViewById(R.id.queue_list_view);
        assertEquals(View.GONE, songs.getAdapter().getView(0, null, songs).findViewById(R.id.more_btn).getVisibility());
    }
}

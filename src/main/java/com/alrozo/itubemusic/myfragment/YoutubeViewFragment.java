/*
 * Embeds a YouTube player in this fragment and drives it through string broadcasts rather than
 * direct calls. onCreateView swaps a YouTubePlayerSupportFragment into the layout and starts
 * initialization, and onViewCreated registers two receivers whose payloads play, pause, resume or
 * restyle the player. The player's callbacks write back into shared static state (statusSong,
 * YoutubePlayerScreeActivity.isOnYouTubePlayer, YoutubeRelatedFragment's order and current song)
 * and broadcast what the UI should show next. A play request made before the player exists is
 * remembered in isInitFail and replayed in onInitializationSuccess.
 */
package com.alrozo.itubemusic.myfragment;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateSongYoutubeReceiver;
import com.alrozo.itubemusic.servicebroad.ViewDragReceiver;
import com.alrozo.itubemusic.utilitybase.SmartLog;

public class YoutubeViewFragment extends ContentBaseFragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {
	private LinearLayout youtubeLayout;
	/**
	 * Shared, static: holds the action the play control should offer next, so it is PAUSE while
	 * playing (also set right after loadVideo), RESUME while paused and STOP after a stop.
	 */
	public static int statusSong = ConstantConfig.STATUS_STOP_SONG;
	private YouTubePlayerSupportFragment youtubeFragment;
	private YouTubePlayer playerYoutube;
	private View view;
	private MyPlaybackEventListener playbackEventListener;
	private MyPlayerStateChangeListener playerStateChangeListener;
	/**
	 * Set when a play request finds no player and cleared on each attempt that has one;
	 * onInitializationSuccess replays the request only when it is true.
	 */
	private boolean isInitFail;
	private UpdateSongYoutubeReceiver updateYoutubeReceiver;
	private ViewDragReceiver viewDragReceiver;
	/**
	 * Replaced by a new task on every stop, so it refers only to the most recent history write.
	 */
	private AsyncLongTaskProcess insertHistorySongDatabase;
	/**
	 * The video the player started last.
	 */
	private SongYoutube startedSong;
	/**
	 * Stores the current video in the history (markWatch 0).
	 */
	private AsyncLongTaskListener insertHistorySongListener = new AsyncLongTaskListener() {
		// Copied from startedSong in before(), so progress() writes that song even if startedSong
		// is replaced later; the listener is a single object shared by every task, so this field
		// holds the song of the latest task to begin.
		private SongYoutube song;

		@Override
		public void before() {
			song = startedSong;
		}

		@Override
		public void progress() {
			// The flag is set on the same SongYoutube object that startedSong refers to, which
			// came from YoutubeRelatedFragment.youtubeCurrentSong.
			song.setMarkWatch(0);
			DatabaseManager.instance(context).insertSongYoutube(song);
		}

		@Override
		public void after() {
		}
	};

	public static int statusMoreFunction = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_mediaplayer_youtube, container, false);
		
		youtubeLayout = (LinearLayout) view.findViewById(R.id.youTubePlayerLayout);
		youtubeFragment = new YouTubePlayerSupportFragment();
		FragmentTransaction trasaction = getFragmentManager().beginTransaction();
		trasaction.replace(R.id.youTubePlayerLayout, youtubeFragment);
		trasaction.commit();
		// Initialization reports back later through this fragment's OnInitializedListener methods;
		// the two listener objects created below must exist by then, because
		// onInitializationSuccess attaches them to the player.
		youtubeFragment.initialize(ConfigApp.DEVELOPER_KEY, this);

		// listener for player state changes (loading, started, ended, errors)
		playerStateChangeListener = new MyPlayerStateChangeListener();
		// listener for playback events (playing, paused, stopped)
		playbackEventListener = new MyPlaybackEventListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		/**
		 * Holds the latest state as text; it is only ever written here.
		 */
		String playerState = "UNINITIALIZED";

		@Override
		public void onLoading() {
			playerState = "LOADING";
		}

		@Override
		public void onLoaded(String videoId) {
			playerState = String.format("LOADED %s", videoId);
		}

		@Override
		public void onAdStarted() {
			playerState = "AD_STARTED";
		}

		@Override
		public void onVideoStarted() {
			playerState = "VIDEO_STARTED";
			// A started video resets the related list's order to 0 and becomes startedSong, which
			// onStopped later writes to the history.
			YoutubeRelatedFragment.orderYoutubePlaying = 0;
			startedSong = YoutubeRelatedFragment.youtubeCurrentSong;
		}

		@Override
		public void onVideoEnded() {
			playerState = "VIDEO_ENDED";
			// receiveSongFromBroadcast treats this same COMPLETE string by loading the current
			// selection.
			sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_COMPLETE_TOPMUSIC");
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			// UNAUTHORIZED_OVERLAY errors are dropped; every other reason is broadcast as ERROR.
			if (!reason.equals(YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY)) {
				sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_ERROR_TOPMUSIC");
			}
		}
	}

	private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

		@Override
		public void onPlaying() {
			// While playing, the control is told to show pause.
			statusSong = ConstantConfig.STATUS_PAUSE_SONG;
			YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
			sendBroadcastPlayPauseYoutube("com.alrozo.itubemusic.DATA_YOUTUBE_PAUSE_TOPMUSIC");
		}

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onStopped() {
			statusSong = ConstantConfig.STATUS_STOP_SONG;
			// A play history row is written only for a started video with a title: the one that
			// stops, even when the next one is already current. A new task object is created for
			// each stop.
			if (startedSong!=null){
				if (startedSong.getTitle().length() > 0) {
					insertHistorySongDatabase = new AsyncLongTaskProcess(insertHistorySongListener);
					insertHistorySongDatabase.execute(new String[0]);
				}
			}
			YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
			sendBroadcastPlayPauseYoutube("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
		}

		@Override
		public void onPaused() {
			// While paused, the control is told to offer play.
			statusSong = ConstantConfig.STATUS_RESUME_SONG;
			sendBroadcastPlayPauseYoutube("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
		}

		@Override
		public void onSeekTo(int endPositionMillis) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag is cleared whenever the fragment pauses, whatever the player is doing.
		YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initData() {
		updateYoutubeReceiver = new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String response) {
				// Null payloads from this receiver are ignored before any string comparison.
				if (response != null) {
					receiveSongFromBroadcast(response);
				}
			}
		});
		viewDragReceiver = new ViewDragReceiver(new IUpdateSongHandle() {

			@Override
			public void onUpdateQueue(String response) {
				receiveViewDragBroadcast(response);

			}
		});
		if (context != null) {
			try {
				context.registerReceiver(updateYoutubeReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC"));
				context.registerReceiver(viewDragReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TOPMUSIC"));
			} catch (Exception e) {
				// If the first registration throws, both receivers are unregistered and registered
				// once more; if that also throws, only a short toast is shown and the receivers
				// may stay unregistered.
				try {
					context.unregisterReceiver(updateYoutubeReceiver);
					context.unregisterReceiver(viewDragReceiver);
					context.registerReceiver(updateYoutubeReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC"));
					context.registerReceiver(viewDragReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TOPMUSIC"));
				} catch (Exception e2) {
					ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Loads YoutubeRelatedFragment.youtubeCurrentSong; an empty song id loads nothing and leaves
	 * statusSong as it was, and any exception thrown on the way ends in a long toast.
	 */
	private void playVideoAtSelection() {
		try {
			if (playerYoutube != null) {
				isInitFail = false;
				if (YoutubeRelatedFragment.youtubeCurrentSong.getSongId().length() > 0) {
					playerYoutube.loadVideo(YoutubeRelatedFragment.youtubeCurrentSong.getSongId());
					// Set at once, before onPlaying confirms that playback began.
					statusSong = ConstantConfig.STATUS_PAUSE_SONG;

				}
			} else {
				// remember the request so it is played once the player is initialized
				isInitFail = true;
				SmartLog.e("Error play youtube  Player is null");
			}
		} catch (Exception e) {
			ToastManager.showLongToastMessage(context, R.string.errorYoutube);
		}

	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * A failed initialization leaves playerYoutube null, so later commands are skipped or stored
	 * through isInitFail.
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Both listeners are attached here, so no player event reaches this fragment before
		// initialization succeeds.
		this.playerYoutube = player;
		playerYoutube.setOnFullscreenListener(this);

		playerYoutube.setPlayerStateChangeListener(playerStateChangeListener);
		playerYoutube.setPlaybackEventListener(playbackEventListener);
		// Plays the request that arrived while the player was still null.
		if (isInitFail) {
			playVideoAtSelection();
		}
		SmartLog.e("youtube init");

	}

	private void setLayoutLandscape() {
		sendBroadcastFullScreen("com.alrozo.itubemusic.DATA_FULL_SCREEN_TOPMUSIC");
	}

	private void setLayoutPortrait() {
		sendBroadcastFullScreen("com.alrozo.itubemusic.DATA_MINIMIZE_SCREEN_TOPMUSIC");
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		if (isFullscreen) {
			setLayoutLandscape();
		} else {
			setLayoutPortrait();
		}
	}

	/**
	 * Rotation sends the same broadcasts as the player's own fullscreen toggle; an orientation
	 * that is neither landscape nor portrait sends nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLayoutLandscape();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setLayoutPortrait();
		}
	}

	private void receiveSongFromBroadcast(String strBroadcast) {
		// Under an open player screen, that screen alone plays: this player only pauses.
		if (YoutubePlayerScreeActivity.isCovering(context)) {
			if (playerYoutube != null) {
				playerYoutube.pause();
			}
			return;
		}
		// PLAY, COMPLETE, NEXT and PREV all load whatever youtubeCurrentSong is at that moment;
		// UPDATE_QUEUE and unknown strings do nothing.
		if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC")) {
			playVideoAtSelection();
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_RESUME_TOPMUSIC")) {
			if (playerYoutube != null) {
				playerYoutube.play();
			}
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_PAUSE_TOPMUSIC")) {
			if (playerYoutube != null) {
				playerYoutube.pause();
			}
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_COMPLETE_TOPMUSIC")) {
			// after finish song
			playVideoAtSelection();
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_NEXT_TOPMUSIC")) {
			playVideoAtSelection();
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_PREV_TOPMUSIC")) {
			playVideoAtSelection();
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC")) {
			// STOP only pauses, and only while playing; the player keeps its video.
			if (playerYoutube != null && playerYoutube.isPlaying()) {
				playerYoutube.pause();
			}
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_DATA_YOUTUBE_STOP_QUIT_TOPMUSIC")) {
			if (playerYoutube != null && playerYoutube.isPlaying()) {
				playerYoutube.pause();
			}
			// Pauses first, then finishes the host activity.
			context.finish();
		} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_UPDATE_QUEUE_TOPMUSIC")) {

		}

	}

	/**
	 * Maximizing restores the full controls (DEFAULT) and minimizing hides them (CHROMELESS); both
	 * strings are ignored until the player is initialized.
	 */
	private void receiveViewDragBroadcast(String strBroadcast) {
		if (playerYoutube != null) {
			if (strBroadcast.equals("com.alrozo.itubemusic.DATA_VIEW_MAXIMIZE_TOPMUSIC")) {
				playerYoutube.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
			} else if (strBroadcast.equals("com.alrozo.itubemusic.DATA_VIEW_MINIMIZE_TOPMUSIC")) {
				playerYoutube.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Each receiver registered in initData is unregistered with the view, which onViewCreated
		// makes again. Each one is checked separately, so a null receiver does not skip the other.
		if (context != null && updateYoutubeReceiver != null) {
			context.unregisterReceiver(updateYoutubeReceiver);
		}
		if (context != null && viewDragReceiver != null) {
			context.unregisterReceiver(viewDragReceiver);
		}
		// Cleared here as in onPause, so no destroyed view leaves the flag set.
		YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
		super.onDestroyView();
	}
}

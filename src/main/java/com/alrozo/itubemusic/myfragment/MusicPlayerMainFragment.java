package com.alrozo.itubemusic.myfragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.guicustomize.adapterlistview.MusicOnlineAdapter;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateSongQueueReceiver;

import java.util.ArrayList;

/**
 * The music player in the sliding panel: collapsed, a bar with the current song and a play/pause
 * button; expanded, the playback controls over the queue. Every song status broadcast of
 * MusicPlayerService refreshes it.
 */
public class MusicPlayerMainFragment extends ContentBaseFragment implements View.OnClickListener {

	/**
	 * The queue and the index that MusicPlayerService plays. These statics hide the ones of the
	 * same names in ContentBaseFragment.
	 */
	public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();
	public static int orderSongPlaying = 0;
	public static int prevOrderSongPlaying = 0;
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	public static int typeLibSelected = 7;
	public static String valueLibSelected = "0";

	private View view;
	private TextView titleSongTxt;
	private TextView nameSingerTxt;
	private ImageButton miniPlayBtn;
	private ImageButton playBtn;
	private View expandedLayout;
	private ListView songQueueListView;
	private MusicOnlineAdapter songQueueAdapter;
	private UpdateSongQueueReceiver updateSongQueueReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_music_player_main, container, false);
		titleSongTxt = (TextView) view.findViewById(R.id.title_song);
		nameSingerTxt = (TextView) view.findViewById(R.id.name_singer);
		miniPlayBtn = (ImageButton) view.findViewById(R.id.mini_play_btn);
		miniPlayBtn.setOnClickListener(this);
		playBtn = (ImageButton) view.findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);
		view.findViewById(R.id.next_btn).setOnClickListener(this);
		view.findViewById(R.id.prev_btn).setOnClickListener(this);
		repeatBtn = (ImageButton) view.findViewById(R.id.repeat_btn);
		repeatBtn.setOnClickListener(this);
		shuffleBtn = (ImageButton) view.findViewById(R.id.shuffle_btn);
		shuffleBtn.setOnClickListener(this);
		expandedLayout = view.findViewById(R.id.player_expanded_layout);

		songQueueListView = (ListView) view.findViewById(R.id.queue_list_view);
		songQueueAdapter = new MusicOnlineAdapter(context, songListWillPlay, null, null, typeLibSelected);
		songQueueListView.setAdapter(songQueueAdapter);
		songQueueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				playSong(songListWillPlay, position);
			}
		});

		updateSongQueueReceiver = new UpdateSongQueueReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String type) {
				refreshSongQueue();
			}
		});
		context.registerReceiver(updateSongQueueReceiver,
				new IntentFilter("com.alrozo.itubemusic.ACTION_STATUS_SONG_PLAYING_TOPMUSIC"));
		updateStatusButtonRepeatShuffle();
		refreshSongQueue();
		return view;
	}

	@Override
	public void onDestroyView() {
		context.unregisterReceiver(updateSongQueueReceiver);
		super.onDestroyView();
	}

	/**
	 * Expanded shows the controls and the queue; collapsed leaves the bar alone.
	 */
	public void setLayoutForSlidingPanel(boolean isExpanded) {
		expandedLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
		miniPlayBtn.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the queue the statics hold now (callers may have replaced the list), marks the song at
	 * orderSongPlaying and the service's play state.
	 */
	public void refreshSongQueue() {
		songQueueAdapter.setSongList(songListWillPlay);
		songQueueAdapter.setPositionCurrentSongPlaying(orderSongPlaying);
		songQueueAdapter.notifyDataSetChanged();
		if (orderSongPlaying >= 0 && orderSongPlaying < songListWillPlay.size()) {
			Song song = songListWillPlay.get(orderSongPlaying);
			titleSongTxt.setText(song.getTitle());
			nameSingerTxt.setText(song.getArtist());
			songQueueListView.setSelection(orderSongPlaying);
		}
		int playImage = MusicPlayerService.mState == MusicPlayerService.State.Playing
				? R.drawable.ic_pause : R.drawable.ic_play;
		playBtn.setImageResource(playImage);
		miniPlayBtn.setImageResource(playImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mini_play_btn:
		case R.id.play_btn:
			controlSong();
			break;
		case R.id.next_btn:
			skipService();
			break;
		case R.id.prev_btn:
			prevService();
			break;
		case R.id.repeat_btn:
			clickRepeatSong();
			break;
		case R.id.shuffle_btn:
			clickShuffleSong();
			break;
		default:
			break;
		}
	}

	/**
	 * Playing pauses, Paused resumes, and Stopped plays the queue from orderSongPlaying. While a
	 * song is preparing, the button does nothing.
	 */
	private void controlSong() {
		if (MusicPlayerService.mState == MusicPlayerService.State.Playing) {
			pauseAudioPlayService();
		} else if (MusicPlayerService.mState == MusicPlayerService.State.Paused) {
			startAudioResumeService();
		} else if (MusicPlayerService.mState == MusicPlayerService.State.Stopped
				&& songListWillPlay.size() > 0) {
			startAudioPlayService();
		}
	}
}

/*
 * Shows online music genres in a list and fills in album art for genres that have none stored yet.
 * A background task reads the stored genres; its after() step adds any configured genre (from two
 * paired string arrays) that is missing, then starts a handler loop. That loop sends one request
 * per queued genre, stores the first song's album art, and posts itself again after a delay until
 * the queue is done. genreList is shared by the adapter and both click listeners, while
 * listGenreNeedGetAlbum and indexGenre drive the fetch loop.
 */
package com.alrozo.itubemusic.fragmenttab;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.TopMusicTubeHandler;
import com.alrozo.itubemusic.activitiesfragment.GenreOnlineDetailScreen;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.guicustomize.adapterlistview.GenreAdapter;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionLibCallback;
import com.alrozo.itubemusic.interfacebase.PageFragmentListener;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.myfragment.MusicOnlineFragment;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class MusicOnlineFragmentTabGenre extends ContentBaseFragment {
	
	/**
	 * Static, so it is shared by every instance; a genre click sets it to that genre's name.
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	
	private ListView genreListView;
	private List<String> playlistList = new ArrayList<String>();
	private ArrayList<Genre> genreRowModelList = new ArrayList<Genre>();
	private GenreAdapter genreAdapter = null;
	private ArrayList<Genre> genreList = new ArrayList<Genre>();
	/**
	 * Filled in after(), paired by index: the name at position i belongs to the id at position i.
	 */
	private String[] genreNameArray, genreIdArray;
	private AsyncLongTaskProcess longTaskGetGenreFromDatabase;
	/**
	 * Genres added from configuration that are not in the database yet, in the order they are
	 * fetched.
	 */
	private ArrayList<Genre> listGenreNeedGetAlbum = new ArrayList<Genre>();
	/**
	 * Position in listGenreNeedGetAlbum of the next genre to fetch; each response callback
	 * advances it, on success and on failure alike.
	 */
	private int indexGenre = 0;
	
	public MusicOnlineFragmentTabGenre() {
	}
	
	public MusicOnlineFragmentTabGenre(PageFragmentListener listener) {
		new MusicOnlineFragmentTabGenre();
		pageFragmentListener = listener;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	this.inflater = inflater;
    	View view=inflater.inflate(R.layout.music_online_tab_library_fragment, container, false);
    	genreListView = (ListView) view.findViewById(R.id.songLibList);
    	genreListView.setFastScrollEnabled(true);
    	genreListView.setOnItemClickListener(onListItemClick);
    	// The adapter starts with the still-empty list; after() hands it the loaded list later.
    	genreAdapter = new GenreAdapter(context, genreList, onAddSongListener, onMoreInfoListener, null, true);
    	genreListView.setAdapter(genreAdapter);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Loading runs through a task, so the list stays empty until the task's after() step runs.
    	refreshGenreList();
    	MusicOnlineFragment.isLoadTopGenreOnline = true;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
	
	private void refreshGenreList() {
		// A new task object is built on each refresh instead of reusing the earlier one.
		longTaskGetGenreFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGenreListener);
		longTaskGetGenreFromDatabase.execute();
	}
	
	private AsyncLongTaskListener asyncLongTaskGenreListener = new AsyncLongTaskListener() {
		
		@Override
		public void progress() {
			genreList = DatabaseManager.instance(context).getAllGenreOnline();
			// Builds one "<item>…</item>" line per genre so all stored album art values go into a
			// single log entry.
			String strAlbumArt = "";
			for (Genre tempGenre : genreList) {
				strAlbumArt += "<item>" + tempGenre.getAlbumArt() + "</item>" + "\n";
			}
			SmartLog.e(strAlbumArt);
		}
		
		@Override
		public void before() {
		}
		
		@Override
		public void after() {
			// Example: with 10 configured genres and 7 stored ones whose ids match, 3 are queued
			// and appended with empty album art.
			genreNameArray = getResources().getStringArray(R.array.genre_category_music);
			genreIdArray = getResources().getStringArray(R.array.genre_category_music_id);
			// Fewer genres stored than configured: add the configured genres not stored yet and fetch their album art
			if (genreList.size() < genreNameArray.length && genreIdArray.length == genreNameArray.length) {
				// Clearing first keeps a repeated load from queueing the same genres twice; the new
				// queue is fetched from its start.
				listGenreNeedGetAlbum.clear();
				indexGenre = 0;
				// Matching is by id only, so a stored genre is never added twice, even if its name
				// differs from the configured one.
				ArrayList<String> storedIdList = new ArrayList<String>();
				for (Genre storedGenre : genreList) {
					storedIdList.add(storedGenre.getId());
				}
				for (int i = 0; i < genreNameArray.length; i++) {
					if (storedIdList.contains(genreIdArray[i])) {
						continue;
					}
					// Empty album art until the fetch loop finds one; the genre is added to
					// genreList too, so it is listed at once.
					Genre genreTemp = new Genre(genreIdArray[i], genreNameArray[i], "");
					listGenreNeedGetAlbum.add(genreTemp);
					genreList.add(genreTemp);
				}
				processGetAlbumArt(listGenreNeedGetAlbum);
			}
			for (Genre genre : genreList) {
				SmartLog.e("GENRE" + genre.getName(), genre.getAlbumArt());
			}
			// progress() replaced genreList with a new object, so the adapter must be given that
			// new list and not just notified.
			genreAdapter.setGenreList(genreList);
			genreAdapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * Genre item click
	 */
	private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The position indexes genreList, which is the same list the adapter shows, so the
			// rows line up.
			Genre genre = genreList.get(position);
			SharedPreferenceManager.getInstance(context).getRegion().getId();
			titleActionBar = genre.getName();
			valueLibSelected = genre.getId();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			GenreOnlineDetailScreen.GenreOnlineFragmentSongs genreSongsFragment = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33, valueLibSelected);
			// Replacing the container's content and adding to the back stack lets Back return to
			// the genre list.
			ft.replace(R.id.genre_library_container, genreSongsFragment, "detail_topmusic").addToBackStack(null).commit();
		}
	};
	
	/**
	 * Click on the more info button of an item
	 */
	private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view tag must be a comma-separated string whose second field is the list
			// position; for example, the tag "x,3" opens the menu for genreList.get(3).
			showPopupMenuGenre(v, genreList.get(Integer.valueOf(((String) v.getTag()).split(",")[1])), iMoreFunctionLibCallback);
		}
	};
	
	/**
	 * More function callback
	 */
	private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {
		
		@Override
		public void viewInfo() {
		}
		
		@Override
		public void renamePlaylist() {
		}
		
		@Override
		public void playVideo() {
			processPlayVideo();
		}
		
		@Override
		public void playAudio() {
		}
		
		@Override
		public void deleteSong() {
		}
		
		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}
		
		@Override
		public void resetScoreFavorSong() {
		}
		
		@Override
		public void addToFavorite() {
		}
		
		@Override
		public void moreSongs() {
		}
		
		@Override
		public void viewArtistRelate() {
			// The title is set before processViewRelateArtist() so it already holds the selected
			// song's title when that call runs.
			titleActionBarBase = context.getString(R.string.popup_view_relate_artist, songOnlineSelected.getTitle());
			processViewRelateArtist();
		}
		
		@Override
		public void viewAlbumRelate() {
			titleActionBarBase = context.getString(R.string.popup_view_relate_album, songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}
	};
	
	/**
	 * Start fetching album art for the genres that still need it
	 * @param genreArrayList
	 */
	private void processGetAlbumArt(ArrayList<Genre> genreArrayList) {
		// Checks the field, not the argument; with an empty queue no loop is scheduled and no
		// toast appears.
		if (listGenreNeedGetAlbum.size() > 0) {
			addFindingAlbumArtHandler();
		}
	}
	
	private void processCallServiceGetAlbumArtGenreITunes(final int index) {
		final Genre genre = listGenreNeedGetAlbum.get(index);
		final String idGenre = genre.getId();
		ApiManager.requestFirstMusicGenreItunes(context, idGenre, new IApiCallback() {
			
			@Override
			public void responseSuccess(String result) {
				// The index is advanced first, so the next run moves on even when parsing yields
				// no songs.
				indexGenre++;
				ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(result, 4, idGenre);
				// Only genres that got album art are saved, so a genre with no result is queued
				// again on the next load.
				if (listTempTop.size() > 0) {
					// This Genre object is also in genreList, so the list entry gets the new art
					// as well.
					genre.setAlbumArt(listTempTop.get(0).getAlbumArt());
					DatabaseManager.instance(context).insertGenreOnline(genre);
				}
				handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				indexGenre++;
				// A failure uses a separate delay constant before the loop goes on to the next
				// genre.
				handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL_FAIL);
			}
		});
	}
	
	private TopMusicTubeHandler handler = new TopMusicTubeHandler();
	private Runnable findAlbumArtRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Each run handles exactly one queued genre; the response callback then schedules the
			// next run.
			if (listGenreNeedGetAlbum.size() > 0 && indexGenre < listGenreNeedGetAlbum.size()) {
				processCallServiceGetAlbumArtGenreITunes(indexGenre);
			} else {
				removeGetAlbumArtHandler();
				// The toast shows only once the whole queue has been walked; for example, with 3
				// queued genres it shows after three responses, when indexGenre is 3.
				if (indexGenre == listGenreNeedGetAlbum.size()) {
					ToastManager.showShortToastMessage(context, context.getString(R.string.album_art_finished));
				}
			}
		}
	};
	
	private void addFindingAlbumArtHandler() {
		// Pending runs are removed first, so starting again never leaves two chains fetching at
		// the same time.
		removeGetAlbumArtHandler();
		if (handler != null) {
			handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
		}
	}
	
	private void removeGetAlbumArtHandler() {
		if (handler != null) {
			handler.removeCallbacks(findAlbumArtRunnable);
		}
	}
}

/*
 * Shows music genres in a staggered grid and fills in each genre's album art from a network
 * request. When the view is created, refreshGenreList starts a long task whose listener loads
 * stored genres from the database and hands them to the adapter. If fewer are stored than the
 * genre names in resources, the list is rebuilt from resource arrays and findAlbumArtRunnable
 * starts a delayed chain. That chain fetches art for one genre per step, with indexGenre shared
 * between the runnable and the request callbacks. Tapping a genre opens a detail search for it,
 * and its more-info button opens a popup menu.
 */
package com.alrozo.itubemusic.fragmentgrid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.TopMusicTubeHandler;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.etsy.android.grid.StaggeredGridView;
import com.alrozo.itubemusic.gui.grid.adapter.GridGenreAdapter;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionLibCallback;
import com.alrozo.itubemusic.interfacebase.PageFragmentListener;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.myfragment.MusicOnlineFragment;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;

import java.util.ArrayList;

public class GridMusicOnlineFragmentTabGenre extends ContentBaseFragment
		implements AbsListView.OnScrollListener
{
	/**
	 * Static, so every instance shares it; a genre tap overwrites it with that genre's name before
	 * the detail search opens.
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	/**
	 * Whether or not the system has requested more.
	 */
	private boolean mHasRequestedMore;
	private GridGenreAdapter mAdapter;
	/**
	 * Content displayed.
	 */
	private StaggeredGridView mGridView;
	/**
	 * Read in step with genreNameArray by index, so the id and album-art resource arrays need at
	 * least as many entries as the name array.
	 */
	private String[] genreIdArray;
	private String[] genreNameArray;
	private String[] genreAlbumArtArray;
	private ArrayList<Genre> genreRowModelList = new ArrayList<Genre>();
	private ArrayList<Genre> genreList = new ArrayList<Genre>();
	/**
	 * Genres still waiting for album art; findAlbumArtRunnable walks it from position indexGenre.
	 */
	private ArrayList<Genre> listGenreNeedGetAlbum = new ArrayList<Genre>();
	/**
	 * Position of the next genre to fetch; both request callbacks advance it, so a genre whose
	 * request fails is skipped and not retried.
	 */
	private int indexGenre = 0;
	private AsyncLongTaskProcess longTaskGetGenreFromDatabase;
	private AsyncLongTaskListener asyncLongTaskGenreListener = new AsyncLongTaskListener()
	{
		
		@Override
		public void progress()
		{
			// Replaces genreList with the genres stored in the database, which after() then checks
			// and gives to the adapter.
			genreList = DatabaseManager.instance(context).getAllGenreOnline();
		}
		
		@Override
		public void before()
		{
			
		}
		
		@Override
		public void after()
		{
			genreNameArray = getResources().getStringArray(R.array.genre_online_name);
			
			// With 20 names in resources and 12 stored genres, the stored list is discarded, 20
			// genres are built from resources and all 20 are queued for art; with 20 or more
			// stored, no fetch starts.
			if (genreList.size() < genreNameArray.length)
			{
				genreList.clear();
				genreIdArray = getResources().getStringArray(R.array.genre_online_id);
				genreAlbumArtArray = getResources().getStringArray(R.array.genre_online_album_art);
				
				for (int i = 0; i < genreNameArray.length; i++)
				{
					genreList.add(new Genre(genreIdArray[i], genreNameArray[i], genreAlbumArtArray[i]));
				}
				// Their art is fetched and stored one genre at a time (findAlbumArtRunnable).
				listGenreNeedGetAlbum = genreList;
				// listGenreNeedGetAlbum and genreList are now the same list object, so art set
				// during the fetch shows once the adapter is notified.
				handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
			}
			
			mAdapter.setGenreList(genreList);
			mAdapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

    private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes genreList directly, so it relies on the adapter showing
            // genreList in the same order.
            Genre genre = genreList.get(position);
            SharedPreferenceManager.getInstance(context).getRegion().getId();
            titleActionBar = genre.getName();
            valueLibSelected = genre.getId();
            // Starts a detail search keyed by the tapped genre's id, titled with its name.
            processSearchDetail(33,valueLibSelected,titleActionBar,0);
        }
    };
	
	private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button's tag is a comma-separated string whose second field is the genre's
			// index; a tag such as "x,3" selects genreList.get(3).
			showPopupMenuGenre(v, genreList.get(Integer.valueOf(((String) v.getTag()).split(",")[1])), iMoreFunctionLibCallback);
		}
	};
    private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

        @Override
        public void viewInfo() {

        }

        @Override
        public void viewArtistRelate() {
            // The relate actions take their title from songOnlineSelected, held by the base class,
            // not from the genre that opened the popup.
            titleActionBarBase = context.getString(R.string.item_popup_menu_title_relate_artist,
                    songOnlineSelected.getTitle());
            processViewRelateArtist();
        }

        @Override
        public void viewAlbumRelate() {
            titleActionBarBase = context.getString(R.string.item_popup_menu_title_relate_album,
                    songOnlineSelected.getTitle());
            processViewRelateAlbum();
        }

        @Override
        public void renamePlaylist() {

        }

        @Override
        public void addToPlaylist() {
            processAddToPlaylist();
        }

        @Override
        public void moreSongs() {

        }

        @Override
        public void deleteSong() {

        }

        @Override
        public void resetScoreFavorSong() {

        }

        @Override
        public void addToFavorite() {

        }

        @Override
        public void playVideo() {
            processPlayVideo();

        }

        @Override
        public void playAudio() {

        }
    };
	private TopMusicTubeHandler handler = new TopMusicTubeHandler();
	
	public GridMusicOnlineFragmentTabGenre()
	{
		
	}
	
	@SuppressLint("ValidFragment")
	public GridMusicOnlineFragmentTabGenre(PageFragmentListener listener)
	{
		new GridMusicOnlineFragmentTabGenre();
		this.pageFragmentListener = listener;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.grid_base_layout, container, false);
		mGridView = (StaggeredGridView) rootView.findViewById(R.id.grid_view);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(onListItemClick);
		mGridView.setFastScrollEnabled(true);
		
		// The adapter is built once per fragment instance and reattached when the view is
		// recreated; after() later passes it the current list through setGenreList.
		if (mAdapter == null)
		{
			mAdapter = new GridGenreAdapter(context, genreList, onAddSongListener, onMoreInfoListener, null, false);
		}
		
		mGridView.setAdapter(mAdapter);
		mGridView.setEmptyView(rootView.findViewById(android.R.id.empty));
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Every view creation reloads the genres and marks the top-genre tab as loaded for
		// MusicOnlineFragment.
		refreshGenreList();
		MusicOnlineFragment.isLoadTopGenreOnline = true;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// With firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16, lastInScreen is 16,
		// which reaches the total and triggers the load; the flag stops any later trigger.
		if (!mHasRequestedMore)
		{
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount)
			{
				mHasRequestedMore = true;
				onLoadMoreItems();
			}
		}
	}
	
	private void onLoadMoreItems()
	{
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void refreshGenreList()
	{
		longTaskGetGenreFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGenreListener);
		longTaskGetGenreFromDatabase.execute();
	}
	
	private void processCallServiceGetAlbumArtGenreITunes(int which)
	{
		// which must be below the list size; findAlbumArtRunnable checks this before calling.
		final Genre genre = listGenreNeedGetAlbum.get(which);
		final String idGenre = genre.getId();
		ApiManager.requestFirstMusicGenreItunes(context, idGenre, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response)
			{
				// The index is advanced before parsing, so the next run moves on whether or not
				// art is found.
				indexGenre++;
				ArrayList<Song> listTempTop = ParserManager
						.parserItunesSongResponse(response, 4, idGenre);
				if (listTempTop.size() > 0)
				{
					genre.setAlbumArt(listTempTop.get(0).getAlbumArt());
					DatabaseManager.instance(context).insertGenreOnline(genre);
				}
				
				// Each response schedules the next step, so requests run one at a time; a failure
				// waits GET_ALBUM_ART_GENRE_INTERVAL_FAIL instead.
				handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
			}
			
			@Override
			public void responseFailWithCode(int statusCode)
			{
				indexGenre++;
				handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL_FAIL);
			}
		});
	}
	
	private Runnable findAlbumArtRunnable = new Runnable() {
		
		@Override
		public void run()
		{
			// Each run starts at most one request, and its callback posts the next run, keeping
			// the chain going until indexGenre reaches the list size.
			if (listGenreNeedGetAlbum.size() > 0 && indexGenre < listGenreNeedGetAlbum.size())
			{
				processCallServiceGetAlbumArtGenreITunes(indexGenre);
			}
			else
			{
				removeGetAlbumArtHandler();
				// The grid is refreshed once, only after the whole list has been walked; an empty
				// list gives 0 == 0 and refreshes at once.
				if (indexGenre == listGenreNeedGetAlbum.size())
				{
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private void removeGetAlbumArtHandler()
	{
		if (handler != null)
		{
			// Drops any pending run so the chain stops here.
			handler.removeCallbacks(findAlbumArtRunnable);
		}
	}
}

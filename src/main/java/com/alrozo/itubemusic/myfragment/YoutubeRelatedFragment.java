/*
 * Drives YouTube playback from a fragment: it keeps several video and song lists, decides which
 * list is the playback source, and moves through that list on button taps and player broadcasts. A
 * row tap, the next and previous buttons, or a COMPLETE or ERROR broadcast set the source code
 * statusTabYoutube and one order counter, and playYoutube turns them into the current video,
 * either directly or through a YouTube search started by callRequestSongYoutube. Search replies,
 * load-more pages and comments arrive through ApiManager callbacks that fill the lists and notify
 * their adapters. Most playback state is static, so it outlives each fragment instance, and the
 * tab host has to be built and filled before initData creates the adapters.
 */
package com.alrozo.itubemusic.myfragment;

import android.app.LocalActivityManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DaoSongOnline;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.guicustomize.adapterlistview.CommentAdapter;
import com.alrozo.itubemusic.guicustomize.adapterlistview.MusicOnlineAdapter;
import com.alrozo.itubemusic.guicustomize.adapterlistview.YoutubeSongAdapter;
import com.alrozo.itubemusic.guicustomize.loadmore.LoadMoreListView;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdatePlayPauseYoutubeReceiver;
import com.alrozo.itubemusic.servicebroad.UpdateSongYoutubeUIReceiver;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Source codes kept in statusTabYoutube group as follows: 0 is the Songs list with
 * orderSongPlaying, 2, 7, 12 and 14 the Favorite list with orderLocalPlaying, 3 the author list,
 * 20 the related list, and 5, 11, 13 and 15 the Playing list with orderLoadmorePlaying. The
 * Favorite and Playing lists are the same songLoadmoreList.
 */
public class YoutubeRelatedFragment extends ContentBaseFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	// view youtube main:patial
	private View view;
	protected View viewNoSong;
	private TextView titleTextView;
	private TextView infoSongTxt;
	private ImageButton prevBtn;
	private ImageButton playBtn;
	private ImageButton nextBtn;
	private RelativeLayout playbackControl;

	// view youtube tab host(inside: information,related,author,local)
	public static int statusDisplayTab = 0;
	/**
	 * Last display code that the PLAY broadcast applied to the tabs. It starts at -1, which
	 * setTabVisibleByTypeLib never yields, so the first PLAY always applies the tabs.
	 */
	public static int statusDisplayTabOld = -1;
	/**
	 * Source code of the list that playback moves through. It starts at 2, the Favorite list. Row
	 * taps and the PLAY handler set it, and the next, previous, random and highlight methods all
	 * read it.
	 */
	public static int statusTabYoutube = 2;
	/**
	 * Built in createTabYoutube and filled in initTabHost. Its current tab index decides what
	 * load-more, the more-function button and the refresh methods act on.
	 */
	private TabHost tabHost;
	private TabHost.TabSpec tabInfoSong;
	private TabHost.TabSpec tabSongFavorite;
	private TabHost.TabSpec tabSongTopYoutube;
	private TabHost.TabSpec tabSongOnline;
	private TabHost.TabSpec tabSongRelate;
	private TabHost.TabSpec tabSongAuthor;
	/**
	 * The Info, Suggest and Author tabs load what they show for the current video when they open.
	 */
	TabHost.OnTabChangeListener onTabYoutubeChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			if (youtubeCurrentSong == null) {
				return;
			}
			int currentTab = tabHost.getCurrentTab();
			if (currentTab == TAB_SONG_INFO) {
				refreshCommentList();
			} else if (currentTab == TAB_SONG_RELATE) {
				refreshRelateList();
			} else if (currentTab == TAB_SONG_AUTHOR) {
				refreshAuthorList();
			}
		}
	};

	/**
	 * These tab indexes follow the order of the addTab calls in initTabHost. If that order changes
	 * without these values, refreshes and load-more go to the wrong list.
	 */
	private static int TAB_SONG_INFO = 0;
	private static int TAB_SONG_FAVORITE = 1;
	private static int TAB_SONG_YOUTUBE = 2;
	private static int TAB_SONG_ONLINE = 3;
	private static int TAB_SONG_RELATE = 4;
	private static int TAB_SONG_AUTHOR = 5;
	// For song favorite:ex:artist,album,genre,playlist
	private static int TAB_FIRST = 0;
	/**
	 * Indexes into the tab widget children for the Favorite, Playing and Songs tabs (1, 2, 3).
	 * These are the three tabs setVisibleTabHostArtistFavorite shows or hides; Info, Suggest and
	 * Author are never hidden there.
	 */
	private static int TAB_SECONDE = 1;
	private static int TAB_THIRD = 2;
	private static int TAB_FORTH = 3;

	/**
	 * The video now playing or about to play. It is null until the first one is chosen, and the
	 * tab listener does nothing while it is null.
	 */
	public static SongYoutube youtubeCurrentSong = null;
	/**
	 * Songs of the Songs tab, source 0; each one is searched on YouTube when it plays. Case 8 of
	 * setTabVisibleByTypeLib replaces the list object, so refreshSongList has to rebind the
	 * adapter afterwards.
	 */
	public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();
	public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();
	public static ArrayList<SongYoutube> songLocalDialogList = new ArrayList<SongYoutube>();

	/**
	 * One list backs both the Favorite and Playing tabs. songLocalAdapter and songLoadmoreAdapter
	 * are both built over it and are indexed by orderLocalPlaying and orderLoadmorePlaying
	 * respectively. Search pages of type 5 are appended to it.
	 */
	public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
	/**
	 * Position in songListWillPlay for source 0. A value outside the list makes playYoutube set it
	 * back to 0 without playing anything.
	 */
	public static int orderSongPlaying = 0;
	/**
	 * Index into youtubeRelateFirstSongList of the search result in use. It is reset to 0 only
	 * when a new query is asked, and the ERROR handler raises it once for each failed try.
	 */
	public static int orderYoutubePlaying = 0;

	public static int orderLocalPlaying = 0;
	public static int orderLoadmorePlaying = 0;

	// info song
	private CommentAdapter commentAdapter;
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Video id whose comments commentList holds. A different id, compared ignoring case, clears
	 * the list and asks again.
	 */
	private String lastCommentQueryString;
	private LoadMoreListView commentListView;

	// about youtube: suggest,author
	private YoutubeSongAdapter songAuthorAdapter;
	private ArrayList<SongYoutube> songAuthorList = new ArrayList<SongYoutube>();
	private LoadMoreListView songAuthorListView;
	private YoutubeSongAdapter songRelateAdapter;
	private ArrayList<SongYoutube> songRelateList = new ArrayList<SongYoutube>();
	private LoadMoreListView songRelateListView;
	/**
	 * Video id and channel id that the related and author lists were last asked for. The load-more
	 * listener reuses them as the queries for the next pages.
	 */
	private String lastRelateQueryString;
	private String lastAuthorQueryString;
	/**
	 * Next-page tokens from the last reply. An empty token makes onLoadMoreListener stop asking
	 * for that list.
	 */
	private String tokenPageRelated;
	private String tokenPageAuthor;
	private String tokenPageSong;
	/**
	 * The next page of the searched videos in the Playing list (type 5).
	 */
	public static String tokenPageLoadmore = "";
	private YoutubeSongAdapter songLoadmoreAdapter;

	/**
	 * Unlike the other counters these are instance fields, so a new fragment starts them at 0
	 * while the static counters keep their values.
	 */
	public int orderAuthorPlaying;
	public int orderRelatedPlaying;
	public int statusTabLoadmore;
	/**
	 * Code of the Playing list's label variant (5, 11, 13 or 15). setVisibleTabHostArtistFavorite
	 * and refreshTopYoutubeList set it.
	 */
	private int statusLoadmore;

	// about library:local,topYoutube
	private YoutubeSongAdapter songLocalAdapter;
	private MusicOnlineAdapter songOnlineAdapter;
	private ListView songOnlineListView;
	private ListView songLocalListView;
	public int statusTabLocal;

	private LoadMoreListView songLoadmoreListView;

	/**
	 * Calls refreshCommentList, which only ends the load-more indicator while the video is
	 * unchanged, so the comments get a single page per video.
	 */
	private LoadMoreListView.OnLoadMoreListener onLoadMoreCommentListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			refreshCommentList();
		}
	};
	/**
	 * Asks the next page of the related, author or searched Playing list, whichever tab shows,
	 * while there is one.
	 */
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Related pages use the video id both as the query and as the channel argument. Author
			// pages use the channel id for both. Playing pages search valueLibSelected again with
			// an empty channel argument.
			if (tabHost.getCurrentTab() == TAB_SONG_RELATE && !StringUtility.isEmpty(tokenPageRelated)) {
				callRequestSongYoutube(lastRelateQueryString, 20, tokenPageRelated, lastRelateQueryString);
			} else if (tabHost.getCurrentTab() == TAB_SONG_AUTHOR && !StringUtility.isEmpty(tokenPageAuthor)) {
				callRequestSongYoutube(lastAuthorQueryString, 3, tokenPageAuthor, lastAuthorQueryString);
			} else if (tabHost.getCurrentTab() == TAB_SONG_YOUTUBE && typeLibSelected == 5
					&& !StringUtility.isEmpty(tokenPageLoadmore)) {
				callRequestSongYoutube(valueLibSelected, 5, tokenPageLoadmore, "");
			} else {
				// With no next page, or on a tab that does not page, all three indicators are
				// ended so whichever list asked stops waiting.
				songRelateListView.onLoadMoreComplete();
				songAuthorListView.onLoadMoreComplete();
				songLoadmoreListView.onLoadMoreComplete();
			}
		}
	};

	// item click and more function listeners: a tapped row becomes the playing source
	private AdapterView.OnItemClickListener onClickYoutubeFavoriteTab = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Favorite rows take the display code in force as the source (2, 7, 12 or 14 while
			// setVisibleTabHostArtistFavorite shows this tab) and set orderLocalPlaying to the
			// tapped position.
			statusTabYoutube = statusDisplayTab;
			orderLocalPlaying = position;
			playYoutube();
		}
	};
	private AdapterView.OnItemClickListener onClickYoutubeTopYoutubeTab = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Playing rows likewise take the display code in force as the source and set
			// orderLoadmorePlaying to the tapped position.
			statusTabYoutube = statusDisplayTab;
			orderLoadmorePlaying = position;
			playYoutube();
		}
	};
	private AdapterView.OnItemClickListener onListAuthorItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Author rows become source 3 and related rows below become source 20. These are the
			// same codes the adapters and requests use.
			statusTabYoutube = 3;
			orderAuthorPlaying = position;
			playYoutube();
		}
	};
	private AdapterView.OnItemClickListener onListRelatedItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			statusTabYoutube = 20;
			orderRelatedPlaying = position;
			playYoutube();
		}
	};
	private AdapterView.OnItemClickListener onListSongItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A row of the Songs tab becomes source 0, so playYoutube searches YouTube for it
			// instead of playing a stored video.
			statusTabYoutube = 0;
			orderSongPlaying = position;
			playYoutube();
		}
	};
	/**
	 * The song's popup menu. The tag is "type,position".
	 */
	private View.OnClickListener onMoreFunctionSongOnlineListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The part after the comma is the row position; Integer.valueOf throws
			// NumberFormatException if that part is not a number.
			positionMoreFunction = Integer.valueOf(((String) v.getTag()).split(",")[1]);
			songOnlineSelected = songListWillPlay.get(positionMoreFunction);
			showPopupMenuSong(v, 3, onMenuOnlineSongListener, true);
		}
	};
	/**
	 * The video dialog for a row of the list that shows: related, author, or the playing list.
	 */
	private View.OnClickListener onMoreFunctionVideoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			positionMoreFunction = Integer.valueOf(((String) v.getTag()).split(",")[1]);
			int currentTab = tabHost.getCurrentTab();
			// Any tab other than Suggest or Author resolves to songLoadmoreList, which the
			// Favorite and Playing tabs both show. youtubeCurrentSongSelected keeps the row for
			// processAddToFollowing.
			youtubeCurrentSongSelected = (currentTab == TAB_SONG_RELATE ? songRelateList
					: currentTab == TAB_SONG_AUTHOR ? songAuthorList : songLoadmoreList).get(positionMoreFunction);
			songYoutubeSelected = youtubeCurrentSongSelected;
			mediaKind = 2;
			DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(), 3,
					iMoreFunctionVideoCallback);
		}
	};

	// recevier
	private UpdateSongYoutubeUIReceiver updateYoutubeUIReceiver;
	private UpdatePlayPauseYoutubeReceiver updatePlayPauseYoutubeReceiver;

	private AsyncLongTaskProcess insertHistorySongDatabase;
	/**
	 * Stores the current video in the history (markWatch 0).
	 */
	private AsyncLongTaskListener insertHistorySongListener = new AsyncLongTaskListener() {
		private SongYoutube song;

		@Override
		public void before() {
			// Takes the current video once at the start, so progress stores that object even if
			// youtubeCurrentSong points elsewhere by then.
			song = youtubeCurrentSong;
		}

		@Override
		public void progress() {
			// markWatch is set on the shared object itself, so any list holding that object sees
			// the change too.
			song.setMarkWatch(0);
			DatabaseManager.instance(context).insertSongYoutube(song);
		}

		@Override
		public void after() {
		}
	};

	/**
	 * Start index passed with every song request. Each new first page and each playing search sets
	 * it back to 0.
	 */
	private int startIndexYoutubeQuery;

	/**
	 * Parsed results of the last playing search (statusRelated 0). The ERROR handler walks this
	 * list to try the next result of the same search.
	 */
	private ArrayList<SongYoutube> youtubeRelateFirstSongList;
	/**
	 * Query of the last playing search. A different query resets orderYoutubePlaying to 0.
	 */
	private String lastSongQueryString;
	private boolean isFirstRequestYoutube;
	/**
	 * Row last opened by the more-function video dialog; processAddToFollowing follows its
	 * channel.
	 */
	private SongYoutube youtubeCurrentSongSelected;

	/**
	 * Only finds views and wires listeners here. Tabs are added in onViewCreated and adapters are
	 * bound in initData, so no list has an adapter when this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The Facebook lifecycle helper gets the saved state here and uses the base class's
		// callback.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.fragment_youtube_related, container, false);

		viewNoSong = inflater.inflate(R.layout.youtube_related_empty, container,
				false);
		titleTextView = (TextView) viewNoSong.findViewById(R.id.empty_text);

		infoSongTxt = (TextView) view.findViewById(R.id.infoSongTxt);

		playBtn = (ImageButton) view.findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);

		nextBtn = (ImageButton) view.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);

		prevBtn = (ImageButton) view.findViewById(R.id.prev_btn);
		prevBtn.setOnClickListener(this);

		repeatBtn = (ImageButton) view.findViewById(R.id.repeat_btn);
		repeatBtn.setOnClickListener(this);

		shuffleBtn = (ImageButton) view.findViewById(R.id.shuffle_btn);
		shuffleBtn.setOnClickListener(this);
		playbackControl = (RelativeLayout) view
				.findViewById(R.id.playbackControl);

		// The related, author and Playing lists share one load-more listener.
		songRelateListView = (LoadMoreListView) view
				.findViewById(R.id.listViewRelate);
		songRelateListView.setOnItemClickListener(onListRelatedItemClick);
		songRelateListView.setOnLoadMoreListener(onLoadMoreListener);
		songAuthorListView = (LoadMoreListView) view
				.findViewById(R.id.listViewAuthor);
		songAuthorListView.setOnItemClickListener(onListAuthorItemClick);
		songAuthorListView.setOnLoadMoreListener(onLoadMoreListener);
		songLocalListView = (ListView) view.findViewById(R.id.listViewLocal);
		songLocalListView.setOnItemClickListener(onClickYoutubeFavoriteTab);
		songOnlineListView = (ListView) view.findViewById(R.id.listViewAll);
		songOnlineListView.setOnItemClickListener(onListSongItemClick);
		songLoadmoreListView = (LoadMoreListView) view
				.findViewById(R.id.listViewLoadmore);
		songLoadmoreListView.setOnItemClickListener(onClickYoutubeTopYoutubeTab);
		songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);

		commentListView = (LoadMoreListView) view
				.findViewById(R.id.commentListView);
		// Comments page through their own listener, which reloads only the comments.
		commentListView.setOnLoadMoreListener(onLoadMoreCommentListener);
		// create tab
		createTabYoutube(savedInstanceState);
		return view;
	}

	/**
	 * Creates the six tab specs without adding them. initTabHost adds them in the order the
	 * TAB_SONG constants assume.
	 */
	@SuppressWarnings("deprecation")
	private void createTabYoutube(Bundle savedInstanceState) {
		tabHost = (TabHost) view.findViewById(R.id.tabHost);
		LocalActivityManager mLocalActivityManager = new LocalActivityManager(
				context, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		// The LocalActivityManager receives the saved state through dispatchCreate before setup.
		// Each tab's content here is a view id from the same layout.
		tabHost.setup(mLocalActivityManager);

		// info song
		tabInfoSong = tabHost.newTabSpec("Info");
		tabInfoSong.setIndicator("Info");
		tabInfoSong.setContent(R.id.commentListView);
		// related
		tabSongRelate = tabHost.newTabSpec("Suggest");
		tabSongRelate.setIndicator("Suggest");
		tabSongRelate.setContent(R.id.listViewRelate);
		// author
		tabSongAuthor = tabHost.newTabSpec("Author");
		tabSongAuthor.setIndicator("Author");
		tabSongAuthor.setContent(R.id.listViewAuthor);
		// local
		tabSongFavorite = tabHost.newTabSpec("Favorite");
		tabSongFavorite.setIndicator("Favorite");
		tabSongFavorite.setContent(R.id.listViewLocal);
		// online: all
		tabSongOnline = tabHost.newTabSpec("Songs");
		tabSongOnline.setIndicator("Songs");
		tabSongOnline.setContent(R.id.listViewAll);
		// youtube:local
		tabSongTopYoutube = tabHost.newTabSpec("Playing");
		tabSongTopYoutube.setIndicator("Playing");
		tabSongTopYoutube.setContent(R.id.listViewLoadmore);
		// The listener also fires when setVisibleTabHostArtistFavorite switches tabs. For the
		// Favorite, Playing and Songs tabs it does nothing.
		tabHost.setOnTabChangedListener(onTabYoutubeChangeListener);
	}

	/**
	 * Adds the tabs, tints their titles, shows only the library tab that matches statusDisplayTab,
	 * and syncs the repeat and shuffle buttons and the action bar title.
	 */
	private void initTabHost() {
		tabHost.addTab(tabInfoSong); // 0
		tabHost.addTab(tabSongFavorite); // 1
		tabHost.addTab(tabSongTopYoutube); // 2
		tabHost.addTab(tabSongOnline); // 3
		tabHost.addTab(tabSongRelate); // 4
		tabHost.addTab(tabSongAuthor); // 5
		tabHost.setVisibility(View.VISIBLE);
		// There are six children, one per addTab call, and each title view takes the tab title
		// colour.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextColor(context.getResources().getColor(R.color.tab_title_color));
		}
		setVisibleTabHostArtistFavorite(statusDisplayTab);
		updateStatusButtonRepeatShuffle();
		BaseActivity.titleActionBar = valueStringHearder;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// create tab youtube
		initTabHost();
		// initData runs after the tabs exist, so the adapters are created and bound only once the
		// tab host is complete.
		initData();
	}

	/**
	 * Binds each list view to its adapter. The Favorite and Playing views get different adapters
	 * over the same list.
	 */
	private void setNotifyChangeData() {
		commentListView.setAdapter(commentAdapter);
		songRelateListView.setAdapter(songRelateAdapter);
		songAuthorListView.setAdapter(songAuthorAdapter);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);
		songLocalListView.setAdapter(songLocalAdapter);
		songOnlineListView.setAdapter(songOnlineAdapter);
	}

	/**
	 * The type codes given to the adapters match the request codes: 20 for related, 3 for author,
	 * and the library type at creation time for the other three adapters.
	 */
	private void initData() {
		commentAdapter = new CommentAdapter(context, commentList);
		songRelateAdapter = new YoutubeSongAdapter(context, songRelateList,
				null, onMoreFunctionVideoListener,
				20);
		songAuthorAdapter = new YoutubeSongAdapter(context, songAuthorList,
				null, onMoreFunctionVideoListener,
				3);
		songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList,
				null, onMoreFunctionVideoListener, typeLibSelected);
		songLocalAdapter = new YoutubeSongAdapter(context, songLoadmoreList,
				null, onMoreFunctionVideoListener, typeLibSelected);
		songOnlineAdapter = new MusicOnlineAdapter(context, songListWillPlay,
				null, onMoreFunctionSongOnlineListener, typeLibSelected);
		setNotifyChangeData();

		updateYoutubeUIReceiver = new UpdateSongYoutubeUIReceiver(
				new IUpdateSongHandle() {
					@Override
					public void onUpdateQueue(String intentResponse) {
						// under an open player screen, that screen alone plays
						if (intentResponse != null && !YoutubePlayerScreeActivity.isCovering(context))
							receiveYoutubeUIBroadcast(intentResponse);
					}
				});
		// The play/pause receiver only redraws the play button icon.
		updatePlayPauseYoutubeReceiver = new UpdatePlayPauseYoutubeReceiver(
				new IUpdateSongHandle() {
					@Override
					public void onUpdateQueue(String intentResponse) {
						if (intentResponse != null)
							receiveYoutubePlayPauseBroadcast(intentResponse);
					}
				});
		// Receivers are only registered when a context is attached; onDestroyView applies the same
		// null check before unregistering.
		if (context != null) {
			// re-register the receivers if the first registration fails
			try {
				// Each receiver only gets intents whose action equals its filter's string.
				context.registerReceiver(updateYoutubeUIReceiver,
						new IntentFilter(
								"com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TOPMUSIC"));
				context.registerReceiver(
						updatePlayPauseYoutubeReceiver,
						new IntentFilter(
								"com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TOPMUSIC"));
			} catch (Exception e) {
				// Both receivers are unregistered before being registered again, so neither is
				// registered twice.
				try {
					context.unregisterReceiver(updateYoutubeUIReceiver);
					context.unregisterReceiver(updatePlayPauseYoutubeReceiver);
					context.registerReceiver(
							updateYoutubeUIReceiver,
							new IntentFilter(
									"com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TOPMUSIC"));
					context.registerReceiver(
							updatePlayPauseYoutubeReceiver,
							new IntentFilter(
									"com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TOPMUSIC"));
				} catch (Exception eFinal) {
					// If the retry also fails, the fragment runs without one or both receivers and
					// only shows this toast.
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}
			}
		}
	}

	/**
	 * Receivers are released with the view, before super.onDestroyView; onViewCreated registers
	 * new ones for a new view.
	 */
	@Override
	public void onDestroyView() {
		if (context != null && updateYoutubeUIReceiver != null)
			context.unregisterReceiver(updateYoutubeUIReceiver);
		if (context != null && updatePlayPauseYoutubeReceiver != null)
			context.unregisterReceiver(updatePlayPauseYoutubeReceiver);
		super.onDestroyView();
	}

	// ************************************ RECEIVE SONG YOUTUBE
	// *****************************************
	// refesh UI
	private void receiveYoutubeUIBroadcast(String strBroadcast) {
		// COMPLETE picks the next order by the repeat and shuffle rules and plays it. PLAY syncs
		// counters and tabs. STOP stores the song in history off the main thread. ERROR tries the
		// next search result, or the next video of the list.
		if (strBroadcast
				.equals("com.alrozo.itubemusic.DATA_YOUTUBE_COMPLETE_TOPMUSIC")) {
			// Under repeat one the counter is unchanged, so playYoutube replays the same entry.
			// With no repeat, running past the end of the list leaves nothing playing.
			setNextSongWhenCompletePlay();
			playYoutube();
		} else {
			if (strBroadcast
					.equals("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC")) {
				// Both counters are copied from the orderSongPlaying field of ContentBaseFragment,
				// which is a different field from the static orderSongPlaying declared in this
				// class.
				orderLocalPlaying = ContentBaseFragment.orderSongPlaying;
				orderLoadmorePlaying = ContentBaseFragment.orderSongPlaying;
				// check for tab youtube update
				int currentTab = tabHost.getCurrentTab();
				// While the author or related tab shows and is not the source, only that tab is
				// reloaded and the source code stays as it was.
				if ((statusTabYoutube != 3)
						&& (currentTab == TAB_SONG_AUTHOR)) {
					refreshAuthorList();
				} else if ((statusTabYoutube != 20)
						&& (currentTab == TAB_SONG_RELATE)) {
					refreshRelateList();
				} else {
					// Otherwise the library type decides the display code. The tabs change only
					// when that code has changed since the last PLAY, and the display code becomes
					// the source.
					setTabVisibleByTypeLib();
					if (statusDisplayTab != statusDisplayTabOld) {
						setVisibleTabHostArtistFavorite(statusDisplayTab);
						statusDisplayTabOld = statusDisplayTab;
					}
					statusTabYoutube = statusDisplayTab;
				}
				// With a video set, the chosen source plays from its counter; with none, nothing
				// plays.
				if (youtubeCurrentSong != null) {
					playYoutube();
				}
			} else if (strBroadcast
					.equals("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC")) {
				// Nothing is stored while no video has been set.
				if (youtubeCurrentSong != null) {
					insertHistorySongDatabase = new AsyncLongTaskProcess(
							insertHistorySongListener);
					insertHistorySongDatabase.execute();
				}
			} else if (strBroadcast
					.equals("com.alrozo.itubemusic.DATA_YOUTUBE_ERROR_TOPMUSIC")) {
				// check number song fail: a found video tries the next result of its search, a video
				// of a list the next video of the list
				boolean isFound = youtubeRelateFirstSongList != null
						&& youtubeRelateFirstSongList.contains(youtubeCurrentSong);
				// Example: a search gave 3 results and result 0 failed, so isFound holds and 0 <
				// 2; the counter becomes 1 and result 1 plays. Once the counter is 2, 2 < 2 fails
				// and the toast shows. When isFound is false, short-circuit evaluation skips the
				// size check, so a null list is never read and the counter only counts tries up to
				// NUMBER_LIMIT_PLAY_SONG_FAIL.
				if ((!isFound || orderYoutubePlaying < youtubeRelateFirstSongList.size() - 1)
						&& orderYoutubePlaying < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
					orderYoutubePlaying++;
					if (isFound) {
						youtubeCurrentSong = youtubeRelateFirstSongList
								.get(orderYoutubePlaying);
					} else {
						setNextSongForPlay();
					}
					playYoutube();
				} else {
					ToastManager.showShortToastMessage(context,
							context.getString(R.string.toast_play_next_video_fail));
				}
			}
			// Every branch except COMPLETE ends by redrawing the play button from the player
			// status.
			setImageForMediaInPlayingMode();
		}
	}

	// refesh UI
	private void receiveYoutubePlayPauseBroadcast(String strBroadcast) {
		// The broadcast text is not read; the icon is redrawn from YoutubeViewFragment.statusSong.
		setImageForMediaInPlayingMode();
	}

	// choose the tab to display from the selected library type
	private void setTabVisibleByTypeLib() {
		// Maps the library type to a display tab. The two checks below run after the switch and
		// override it: types 15 to 19 become 15, and 20, 25, 33 and 37 become 0. Types 5, 11 and
		// 13 keep their own value with no list refresh here; type 8 plays as songs.
		switch (typeLibSelected) {
		case 2:
			statusDisplayTab = 2;
			getDataFavoriteList();
			break;
		case 5:
			statusDisplayTab = 5;
			break;
		case 7:
			statusDisplayTab = 7;
			getDataFavoriteList();
			break;
		case 8:
			// the top songs: each is found on YouTube when it plays, as the online songs are
			songListWillPlay = convertSongYoutubeListToSongList(songLoadmoreList);
			// The converted songs show in the Songs tab, and refreshSongList rebinds the adapter
			// to the new list object.
			statusDisplayTab = 0;
			refreshSongList();
			break;
		case 11:
			statusDisplayTab = 11;
			break;
		case 12:
			statusDisplayTab = 12;
			getDataMarkReviewList();
			break;
		case 13:
			statusDisplayTab = 13;
			break;
		case 14:
			statusDisplayTab = 14;
			getDataHistoryList();
			break;
		case 20:
			statusDisplayTab = 0;
			break;
		default:
			statusDisplayTab = 0;
			break;
		}
		if (typeLibSelected == 16
				|| typeLibSelected == 15
				|| typeLibSelected == 17
				|| typeLibSelected == 19
				|| typeLibSelected == 18) {
			statusDisplayTab = 15;
			refreshTopYoutubeList();
		}
		if (typeLibSelected == 20
				|| typeLibSelected == 25
				|| typeLibSelected == 33
				|| typeLibSelected == 37) {
			statusDisplayTab = 0;
			refreshSongList();
		}
	}

	/**
	 * Expects youtubeCurrentSong to be set. It asks for the first related page only when the video
	 * id has changed, ignoring case; with the same id it just rebinds what is already loaded.
	 * Example: the last id is null and a current id is set, so equalsIgnoreCase returns false, the
	 * list is cleared, the token is emptied and page one is requested.
	 */
	private void refreshRelateList() {
		if (!youtubeCurrentSong.getSongId().equalsIgnoreCase(lastRelateQueryString)) {
			lastRelateQueryString = youtubeCurrentSong.getSongId();
			songRelateList.clear();
			startIndexYoutubeQuery = 0;
			tokenPageRelated = "";
			callRequestSongYoutube(lastRelateQueryString, 20,tokenPageRelated, youtubeCurrentSong.getSongId());
		}
		// Rebinding runs at once, before the reply arrives; the reply then appends to the same
		// list and notifies again.
		songRelateAdapter.setListSongYoutube(songRelateList);
		songRelateAdapter.notifyDataSetChanged();
	}

	/**
	 * Follows the same rule keyed on the channel id, with request code 3.
	 */
	private void refreshAuthorList() {
		if (!youtubeCurrentSong.getChannelId().equalsIgnoreCase(lastAuthorQueryString)) {
			lastAuthorQueryString = youtubeCurrentSong.getChannelId();
			songAuthorList.clear();
			startIndexYoutubeQuery = 0;
			tokenPageAuthor = "";
			callRequestSongYoutube(lastAuthorQueryString,3,tokenPageAuthor,youtubeCurrentSong.getChannelId() );
		}
		songAuthorAdapter.setListSongYoutube(songAuthorList);
		songAuthorAdapter.notifyDataSetChanged();
	}

	/**
	 * Same rule as refreshRelateList: the comments of the current video, asked once per video.
	 */
	private void refreshCommentList() {
		if (!youtubeCurrentSong.getSongId().equalsIgnoreCase(lastCommentQueryString)) {
			lastCommentQueryString = youtubeCurrentSong.getSongId();
			commentList.clear();
			// A reply appends the parsed comments and ends the indicator. A failure only ends the
			// indicator, and because the id is already recorded, the same video is not asked for
			// again.
			ApiManager.requestCommentFromYoutube(context, lastCommentQueryString, new IApiCallback() {
				@Override
				public void responseSuccess(String response) {
					commentList.addAll(ParserManager.parserCommentYoutubeResponse(response));
					commentAdapter.notifyDataSetChanged();
					commentListView.onLoadMoreComplete();
				}

				@Override
				public void responseFailWithCode(int statusCode) {
					commentListView.onLoadMoreComplete();
				}
			});
		} else {
			commentListView.onLoadMoreComplete();
		}
	}

	/**
	 * This method and the two below do the same thing: they rebind the local adapter to
	 * songLoadmoreList and redraw it.
	 */
	private void getDataFavoriteList() {
		// reset list current:local
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}

	private void getDataHistoryList() {
		// reset list current: local
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}

	private void getDataMarkReviewList() {
		// reset list current:local
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}

	/**
	 * Needed after songListWillPlay is replaced, since songOnlineAdapter was built with the list
	 * object that existed in initData.
	 */
	private void refreshSongList() {
		// reset list of songs
		songOnlineAdapter.setSongList(songListWillPlay);
		songOnlineAdapter.notifyDataSetChanged();
	}

	/**
	 * Its only caller passes types 15 to 19, so with the shown callers statusLoadmore ends up as
	 * 15.
	 */
	private void refreshTopYoutubeList() {

		if (typeLibSelected == 5)
			statusLoadmore = 5;
		else if (typeLibSelected == 11)
			statusLoadmore = 11;
		else if (typeLibSelected == 13)
			statusLoadmore = 13;
		else if ( typeLibSelected == 8)
			statusLoadmore = 8;
		else
			statusLoadmore = 15;
		songLoadmoreAdapter.setListSongYoutube(songLoadmoreList);
		songLoadmoreAdapter.notifyDataSetChanged();
	}

	// ************************************ CLICK ON BUTTON
	// *****************************************

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			controlSong();
			break;
		case R.id.next_btn:
			clickNextSong();
			break;
		case R.id.prev_btn:
			clickPrevSong();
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
	 * Turns the source code and its counter into a video. Source 0, and sources 2 and 7 for
	 * entries whose type is not 105, start a search and play its first result; the other sources
	 * set youtubeCurrentSong from their list and broadcast PLAY. A counter outside its list's
	 * range is set to 0 and nothing plays, and any other source code does nothing.
	 */
	private void playYoutube() {
		switch (statusTabYoutube) {
		// for song youtube
		case 0:
			if (orderSongPlaying >= 0
					&& orderSongPlaying < songListWillPlay.size()) {
				// Searches start from index 0, and the reply in callRequestSongYoutube chooses the
				// video.
				startIndexYoutubeQuery = 0;
				String querySong = StringUtility
						.getQuerySong(songListWillPlay.get(orderSongPlaying));
				callRequestSongYoutube(querySong,
						0, tokenPageSong,
						"");
			} else {
				orderSongPlaying = 0;
			}
			break;
		// for song youtube:local
		case 2:
			// Entries of type 105 play directly; any other type is searched by the query built
			// from the entry.
			if (orderLocalPlaying >= 0
					&& orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				// check for playlist authhor
				if (youtubeCurrentSong.getTypeYoutubeSong() != 105) {
					startIndexYoutubeQuery = 0;
					String querySong = StringUtility.getQuerySong(youtubeCurrentSong);
					callRequestSongYoutube(querySong,0, tokenPageSong, "");
				} else {
					youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
					sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
				}
			} else {
				orderLocalPlaying = 0;
			}
			break;
		// For the author source, the counter indexes songAuthorList directly.
		case 3:
			if (orderAuthorPlaying >= 0
					&& orderAuthorPlaying < songAuthorList.size()) {
				youtubeCurrentSong = songAuthorList.get(orderAuthorPlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else
				orderAuthorPlaying = 0;
			break;
		case 5:
			if (orderLoadmorePlaying >= 0
					&& orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else
				orderLoadmorePlaying = 0;
			break;
		case 7:
			if (orderLocalPlaying >= 0
					&& orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				// check for playlist authhor
				if (youtubeCurrentSong.getTypeYoutubeSong() != 105) {
					startIndexYoutubeQuery = 0;
					String querySong = StringUtility.getQuerySong(youtubeCurrentSong);
					callRequestSongYoutube(querySong,0, tokenPageSong, "");
				} else {
					youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
					sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
				}
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 11:
			if (orderLoadmorePlaying >= 0
					&& orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 12:
			if (orderLocalPlaying >= 0
					&& orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 13:
			if (orderLoadmorePlaying >= 0
					&& orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 14:
			if (orderLocalPlaying >= 0
					&& orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else {
				orderLocalPlaying = 0;
			}
			break;
		// for song audio
		case 15:
			if (orderLoadmorePlaying >= 0
					&& orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 20:
			if (orderRelatedPlaying >= 0
					&& orderRelatedPlaying < songRelateList.size()) {
				youtubeCurrentSong = songRelateList.get(orderRelatedPlaying);
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			} else
				orderRelatedPlaying = 0;
			break;
		default:
			break;
		}
		// The highlight follows the source even when nothing played, so a counter reset to 0 moves
		// the highlight to the first row.
		setAnimationForCurrentPlaying();
	}

	/**
	 * After the base broadcast, reloads the author or related tab if it is showing and is not the
	 * playback source, or the comments if they show. Any exception there ends in a toast and is
	 * not rethrown.
	 */
	@Override
	public void sendBroadcastYoutubeSong(String action) {
		super.sendBroadcastYoutubeSong(action);
		try {
			int currentTab = tabHost.getCurrentTab();
			if (statusTabYoutube != 3
					&& currentTab == TAB_SONG_AUTHOR) {
				refreshAuthorList();
			}
			if (statusTabYoutube != 20
					&& currentTab == TAB_SONG_RELATE) {
				refreshRelateList();
			}
			if (currentTab == TAB_SONG_INFO) {
				refreshCommentList();
			}
		} catch (Exception e) {
			ToastManager.showLongToastMessage(context, R.string.toast_load_video_error);
		}
	}

	/**
	 * Clears the highlight on all five adapters, then marks and scrolls to the counter's row in
	 * the source list. Codes not listed fall through to the Songs list.
	 */
	private void setAnimationForCurrentPlaying() {
		resetAllAnimation();
		if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			songLocalAdapter.setPositionCurrentSongPlaying(orderLocalPlaying);
			songLocalAdapter.notifyDataSetChanged();
			songLocalListView.setSelection(orderLocalPlaying);

		} else if (statusTabYoutube == 20) {
			songRelateAdapter.setPositionCurrentSongPlaying(orderRelatedPlaying);
			songRelateAdapter.notifyDataSetChanged();
			songRelateListView.setSelection(orderRelatedPlaying);

		} else if (statusTabYoutube == 3) {
			songAuthorAdapter.setPositionCurrentSongPlaying(orderAuthorPlaying);
			songAuthorAdapter.notifyDataSetChanged();
			songAuthorListView.setSelection(orderAuthorPlaying);

		} else if (statusTabYoutube == 11
				|| statusTabYoutube == 13
				|| statusTabYoutube == 15
				|| statusTabYoutube == 5) {
			songLoadmoreAdapter
					.setPositionCurrentSongPlaying(orderLoadmorePlaying);
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.setSelection(orderLoadmorePlaying);

		} else {
			songOnlineAdapter.setPositionCurrentSongPlaying(orderSongPlaying);
			songOnlineAdapter.notifyDataSetChanged();
			songOnlineListView.setSelection(orderSongPlaying);

		}
	}

	// reset all list
	private void resetAllAnimation() {
		songRelateAdapter.setPositionCurrentSongPlaying(-1);
		songRelateAdapter.notifyDataSetChanged();

		songAuthorAdapter.setPositionCurrentSongPlaying(-1);
		songAuthorAdapter.notifyDataSetChanged();

		songLocalAdapter.setPositionCurrentSongPlaying(-1);
		songLocalAdapter.notifyDataSetChanged();

		songOnlineAdapter.setPositionCurrentSongPlaying(-1);
		songOnlineAdapter.notifyDataSetChanged();

		songLoadmoreAdapter.setPositionCurrentSongPlaying(-1);
		songLoadmoreAdapter.notifyDataSetChanged();
	}

	/**
	 * The player status read from YoutubeViewFragment picks the action: STOP sends PLAY, PAUSE
	 * sends PAUSE and shows a full-screen ad, and RESUME or PLAY sends RESUME. Any other status
	 * sends nothing, and exceptions end in a toast.
	 */
	private void controlSong() {
		try {
			// status stop
			if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_STOP_SONG) {
				// click play
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			}
			// status pause
			else if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PAUSE_SONG) {
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PAUSE_TOPMUSIC");
				YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
				/**************************************
				 * Admod Full Screen when Pause Song********
				 */
				AdsManager.getInstance(context).displayInterstitial(
						ConstantConfig.FLAG_DISPLAY_FULLSCREEN);

			}else if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_RESUME_SONG || YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PLAY_SONG) {
				sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_RESUME_TOPMUSIC");
			}
		} catch (Exception e) {
			ToastManager.showShortToastMessage(context, getString(R.string.toast_player_control_error));
		}
	}

	private void clickPrevSong() {
		processPrevSong();
	}

	private void clickNextSong() {
		processSkipSong();
	}

	/**
	 * Marks the status as stopped, moves the counter by the next rules and plays. Unlike
	 * completion, repeat one still moves to the next entry here.
	 */
	private void processSkipSong() {
		// update
		YoutubeViewFragment.statusSong = ConstantConfig.STATUS_STOP_SONG;
		setNextSongForPlay();
		playYoutube();
	}

	private void processPrevSong() {
		YoutubeViewFragment.statusSong = ConstantConfig.STATUS_STOP_SONG;
		setPrevSongForPlay();
		playYoutube();
	}

	// set order playing next song
	public void setNextSongForPlay() {
		// Shuffle takes a random position in the source list and ignores repeat. Otherwise the
		// counter goes up by one, and repeat all or repeat one wraps it. Example: with 4 entries
		// and the counter at 3, next gives 4; with repeat it wraps to 0, and without repeat
		// playYoutube resets it to 0 and plays nothing.
		if (SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_ON) {
			getRandomOrderSong();
		} else {
			getOrderNextSong();
			// check repeat
			if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL
					|| SharedPreferenceManager.getInstance(context)
							.getValueRepeat() == ConstantConfig.STATUS_REPEAT_ONE) {
				resetOrderSongWithCheckSize();
			}
		}
	}

	// set order playing prev song
	public void setPrevSongForPlay() {
		// Under repeat, a counter that has reached -1 wraps to the last entry. Without repeat it is
		// reset to 0 by playYoutube, and nothing plays.
		if (SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_ON) {
			getRandomOrderSong();
		} else {
			getOrderPrevSong();
			// check repeat
			if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL
					|| SharedPreferenceManager.getInstance(context)
							.getValueRepeat() == ConstantConfig.STATUS_REPEAT_ONE) {
				if (orderSongPlaying == -1 || orderLocalPlaying == -1 || orderLoadmorePlaying == -1
						|| orderRelatedPlaying == -1 || orderAuthorPlaying == -1) {
					resetOrderRepeatPrevSong();
				}
			}
		}
	}

	// get order song random
	private void getRandomOrderSong() {
		// Only the source list's counter changes, and its range comes from
		// StringUtility.getRandomSong for that list's size.
		if (statusTabYoutube == 20) {
			orderRelatedPlaying = StringUtility
					.getRandomSong(songRelateList.size());
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying = StringUtility.getRandomSong(songAuthorList
					.size());
		} else if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			orderLocalPlaying = StringUtility.getRandomSong(songLoadmoreList
					.size());
		} else if (statusTabYoutube == 0) {
			orderSongPlaying = StringUtility.getRandomSong(songListWillPlay
					.size());
		} else {
			orderLoadmorePlaying = StringUtility
					.getRandomSong(songLoadmoreList.size());
		}
	}

	// get order song next
	private void getOrderNextSong() {
		// Steps only the source's counter, grouped as in the class comment; no bound is checked
		// here.
		if (statusTabYoutube == 20) {
			orderRelatedPlaying++;
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying++;
		} else if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			orderLocalPlaying++;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying++;
		} else {
			orderLoadmorePlaying++;
		}
	}

	// get prev song
	private void getOrderPrevSong() {
		// Mirror of getOrderNextSong, stepping the same counter back by one.
		if (statusTabYoutube == 20) {
			orderRelatedPlaying--;
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying--;
		} else if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			orderLocalPlaying--;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying--;
		} else {
			orderLoadmorePlaying--;
		}
	}

	// repeat all
	private void resetOrderSongWithCheckSize() {
		// Wraps only when the counter equals the list size exactly, which is where a single step
		// past the last entry lands.
		if (statusTabYoutube == 20) {
			if (orderRelatedPlaying == songRelateList.size()) {
				orderRelatedPlaying = 0;
			}
		} else if (statusTabYoutube == 3) {
			if (orderAuthorPlaying == songAuthorList.size()) {
				orderAuthorPlaying = 0;
			}
		} else if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			if (orderLocalPlaying == songLoadmoreList.size()) {
				orderLocalPlaying = 0;
			}
		} else if (statusTabYoutube == 0) {
			if (orderSongPlaying == songListWillPlay.size()) {
				orderSongPlaying = 0;
			}
		} else if (orderLoadmorePlaying == songLoadmoreList.size()) {
			orderLoadmorePlaying = 0;
		}
	}

	// repeat all
	private void resetOrderRepeatPrevSong() {
		// An empty source list gives -1, which playYoutube then resets to 0 without playing.
		if (statusTabYoutube == 20) {
			orderRelatedPlaying = songRelateList.size() - 1;
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying = songAuthorList.size() - 1;
		} else if (statusTabYoutube == 2
				|| statusTabYoutube == 7
				|| statusTabYoutube == 12
				|| statusTabYoutube == 14) {
			orderLocalPlaying = songLoadmoreList.size() - 1;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying = songListWillPlay.size() - 1;
		} else {
			orderLoadmorePlaying = songLoadmoreList.size() - 1;
		}
	}

	// when complete song: va fai cho callback
	public void setNextSongWhenCompletePlay() {
		// Repeat one leaves the counter as it is. Repeat all shuffles or steps with wrap; with no
		// repeat the counter steps without wrap and shuffle is not read. Example: with 3 entries,
		// the counter at 2 and no repeat, it becomes 3, and playYoutube sets it to 0 with nothing
		// played.
		if (SharedPreferenceManager.getInstance(context).getValueRepeat() != ConstantConfig.STATUS_REPEAT_ONE) {
			// repeat: no shuffle
			if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL) {
				if (SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_ON) {
					getRandomOrderSong();
				} else {
					getOrderNextSong();
					resetOrderSongWithCheckSize();
				}
			} else {
				getOrderNextSong();
			}
		}
	}

	// set back ground for button media
	private void setImageForMediaInPlayingMode() {
		// Only three statuses change the icon: PAUSE shows the pause image, and RESUME or STOP
		// show the play image. PLAY and any other status leave it as it is, and nothing changes
		// while no video is set.
		if (youtubeCurrentSong != null) {
			// stop: nut pause di
			if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PAUSE_SONG) {
				playBtn.setImageResource(R.drawable.ic_pause);
			}
			// pause/termprary stop: nut play di
			else if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_RESUME_SONG
					|| YoutubeViewFragment.statusSong == ConstantConfig.STATUS_STOP_SONG) {
				playBtn.setImageResource(R.drawable.ic_play);
			}
		}
	}

	// ****************************** EVENT LISTENER
	// ****************************************
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// set visible tab in view tab when select list artists,favorite
	private void setVisibleTabHostArtistFavorite(int statusDisplayFavoriteTab) {
		// Display code 0 shows the Songs tab, 2, 7, 12 or 14 show the Favorite tab, and any other
		// code shows the Playing tab; the other two are hidden and the shown one is relabelled.
		// Any exception is caught and leaves the tabs as far as they got.
		try {
		if (statusDisplayFavoriteTab == 0) {
			// display song list
			if (tabHost.getTabWidget().getChildAt(TAB_SECONDE) != null)
				tabHost.getTabWidget().getChildAt(TAB_SECONDE)
						.setVisibility(View.GONE);
			if (tabHost.getTabWidget().getChildAt(TAB_THIRD) != null)
				tabHost.getTabWidget().getChildAt(TAB_THIRD)
						.setVisibility(View.GONE);
			if (tabHost.getTabWidget().getChildAt(TAB_FORTH) != null)
				tabHost.getTabWidget().getChildAt(TAB_FORTH)
						.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(TAB_FORTH);
			TextView tv = (TextView) tabHost.getTabWidget()
					.getChildAt(TAB_FORTH).findViewById(android.R.id.title);
			tv.setText(context.getString(R.string.tab_online_songs));
		} else if ((statusDisplayFavoriteTab == 2)
				|| (statusDisplayFavoriteTab == 7)
				|| (statusDisplayFavoriteTab == 12)
				|| (statusDisplayFavoriteTab == 14)) {
			// display favorite
			if (tabHost.getTabWidget().getChildAt(TAB_SECONDE) != null)
				tabHost.getTabWidget().getChildAt(TAB_SECONDE)
						.setVisibility(View.VISIBLE);
			if (tabHost.getTabWidget().getChildAt(TAB_THIRD) != null)
				tabHost.getTabWidget().getChildAt(TAB_THIRD)
						.setVisibility(View.GONE);
			if (tabHost.getTabWidget().getChildAt(TAB_FORTH) != null)
				tabHost.getTabWidget().getChildAt(TAB_FORTH)
						.setVisibility(View.GONE);
			// statusTabLocal records which local list the Favorite tab is labelled for.
			tabHost.setCurrentTab(TAB_SECONDE);
			TextView tv = (TextView) tabHost.getTabWidget()
					.getChildAt(TAB_SECONDE).findViewById(android.R.id.title);
			switch (statusDisplayFavoriteTab) {
			case 2:
				tv.setText(context.getString(R.string.tab_playlist_videos));
				statusTabLocal = 2;
				break;
			case 7:
				tv.setText(context.getString(R.string.tab_favorite_videos));
				statusTabLocal = 7;
				break;
			case 12:
				tv.setText(context.getString(R.string.tab_mark_review_videos));
				statusTabLocal = 12;
				break;
			case 14:
				tv.setText(context.getString(R.string.tab_history_videos));
				statusTabLocal = 14;
				break;
			default:
				break;
			}
		} else {
			// display youtube tab
			if (tabHost.getTabWidget().getChildAt(TAB_THIRD) != null)
				tabHost.getTabWidget().getChildAt(TAB_THIRD)
						.setVisibility(View.VISIBLE);
			if (tabHost.getTabWidget().getChildAt(TAB_SECONDE) != null)
				tabHost.getTabWidget().getChildAt(TAB_SECONDE)
						.setVisibility(View.GONE);
			if (tabHost.getTabWidget().getChildAt(TAB_FORTH) != null)
				tabHost.getTabWidget().getChildAt(TAB_FORTH)
						.setVisibility(View.GONE);
			// statusLoadmore and statusTabLoadmore both take the Playing list's variant. Codes
			// without a case keep the old label.
			tabHost.setCurrentTab(TAB_THIRD);

			TextView tv = (TextView) tabHost.getTabWidget()
					.getChildAt(TAB_THIRD).findViewById(android.R.id.title);
			switch (statusDisplayFavoriteTab) {
			case 5:
				tv.setText(context.getString(R.string.tab_search_videos));
				statusLoadmore = 5;
				statusTabLoadmore = statusLoadmore;
				break;
			case 11:
				tv.setText(context.getString(R.string.tab_top_youtube));
				statusLoadmore = 11;
				statusTabLoadmore = statusLoadmore;
				break;
			case 13:
				tv.setText(context.getString(R.string.tab_more_videos));
				statusLoadmore = 13;
				statusTabLoadmore = statusLoadmore;
				break;
			case 15:
				tv.setText(context.getString(R.string.tab_channel_videos));
				statusLoadmore = 15;
				statusTabLoadmore = statusLoadmore;
				break;
			default:
				break;
			}
		}
		} catch (Exception e) {
		}
	}

	// follow the channel of the selected video
	@Override
	protected void processAddToFollowing() {
		// Reads the row picked in the video dialog, which has to have run first, since
		// youtubeCurrentSongSelected is set only there.
		String channelId = youtubeCurrentSongSelected.getChannelId();
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager
						.parserChannelYoutubResponse(response);
				// A channel parsed with an empty username is dropped with no message. Otherwise it
				// is stored with type 0, the toast reflects the insert code, and
				// sendBroadcastUpdateFollowing is called.
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context)
							.insertArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context,
							insertCode,
							context.getString(R.string.toast_follow_channel_success),
							context.getString(R.string.toast_follow_channel_fail));
					// update caps tab artist
					sendBroadcastUpdateFollowing();
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context,
						context.getString(R.string.toast_follow_channel_fail));
			}
		}, channelId);
		// The dialog closes right after the request is sent, not when its reply comes.
		DialogManager.closeMoreFunctionDialog();
	}

	// ***************************** BASE DIALOG & ACTIVITY
	// *************************************

	/**
	 * Request songs from youtube and fill the list chosen by statusRelated
	 */
	public void callRequestSongYoutube(String query, int statusRelated,
			String tokenPage, String channelId) {
		// statusRelated is passed to ApiManager and also chooses which list the reply fills: 0
		// plays a search result, 20 appends related videos, 3 appends author videos, and 5 appends
		// Playing search results. query and statusRelated are read inside the callback, so they
		// must stay effectively final.
		ApiManager.requestSongFromYoutube(context, statusRelated,tokenPage,channelId, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				// play first youtube
				if (statusRelated == 0) {
					// The parsed list replaces the previous one even when it is empty.
					youtubeRelateFirstSongList = ParserManager
							.parserYoutubeSongInfoResponse(response);
					// A new query's results are played from the first. The ERROR handler's retry
					// asks the same query again and goes on with the result it advanced to.
					if (!query.equals(lastSongQueryString)) {
						lastSongQueryString = query;
						orderYoutubePlaying = 0;
					}
					if (youtubeRelateFirstSongList.size() > 0) {
						isFirstRequestYoutube = true;
						// An entry with an empty title is not played, and a toast shows instead.
						if (!youtubeRelateFirstSongList
								.get(orderYoutubePlaying).getTitle()
								.equalsIgnoreCase("")) {
							youtubeCurrentSong = youtubeRelateFirstSongList
									.get(orderYoutubePlaying);
							sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
						} else {
							ToastManager.showLongToastMessage(
									context,
									R.string.toast_load_video_error);
						}
					} else {
						// The flag alternates. An empty reply while it is true retries once with
						// the second query form of the song searched. While it is false, the
						// reply shows a message and sets the flag back to true. It starts false,
						// so an empty reply before any non-empty one goes straight to the message.
						if (isFirstRequestYoutube) {
							isFirstRequestYoutube = false;
							// create new query
							String querySecond = StringUtility
									.getQuerySongSecond(statusTabYoutube == 0 ? songListWillPlay
											.get(orderSongPlaying) : DaoSongOnline.convertSongYoutubeToSong(youtubeCurrentSong));
							// The retry keeps the page token and the channel argument. As a new
							// query it resets orderYoutubePlaying, and its reply takes this same
							// branch with the flag now false.
							callRequestSongYoutube(querySecond,
									0,
									tokenPage, channelId);
						} else {
							isFirstRequestYoutube = true;
							ToastManager.showShortToastMessage(context,
									R.string.toast_no_video_found);
						}
					}
				} else if (statusRelated == 20) {
					// recomend page for youtube
					ArrayList<SongYoutube> youtubeRelateListTemp = ParserManager
							.parserYoutubeSongInfoResponse(response);
					// Results are appended and the token is replaced, so each reply adds one page;
					// an empty token ends further paging for this list.
					tokenPageRelated = ParserManager
							.parserTokenPageResponse(response);
					for (SongYoutube rowModelSongYoutube : youtubeRelateListTemp) {
						songRelateList.add(rowModelSongYoutube);
					}
					songRelateAdapter.setListSongYoutube(songRelateList);
					songRelateAdapter.notifyDataSetChanged();
					songRelateListView.onLoadMoreComplete();
				} // author page
				else if (statusRelated == 3) {
					ArrayList<SongYoutube> youtubeAuthorListTemp = ParserManager
							.parserYoutubeSongInfoResponse(response);
					tokenPageAuthor = ParserManager
							.parserTokenPageResponse(response);
					for (SongYoutube rowModelSongYoutube : youtubeAuthorListTemp) {
						songAuthorList.add(rowModelSongYoutube);
					}
					songAuthorAdapter.setListSongYoutube(songAuthorList);
					songAuthorAdapter.notifyDataSetChanged();
					songAuthorListView.onLoadMoreComplete();

				} else if (statusRelated == 5) {
					ArrayList<SongYoutube> youtubeSearchListTemp = ParserManager
							.parserYoutubeSongInfoResponse(response);
					// The Playing search pages the same way; its token is static, so it outlives
					// this fragment.
					tokenPageLoadmore = ParserManager.parserTokenPageResponse(response);
					for (SongYoutube rowModelSongYoutube : youtubeSearchListTemp) {
						songLoadmoreList.add(rowModelSongYoutube);
					}
					songLoadmoreAdapter.setListSongYoutube(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
					songLoadmoreListView.onLoadMoreComplete();

				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				// A failed request only ends the waiting list's indicator. A failed playing search
				// (0) shows nothing and plays nothing.
				switch (statusRelated) {
				case 20:
					songRelateListView.onLoadMoreComplete();
					break;
				case 3:
					songAuthorListView.onLoadMoreComplete();
					break;
				case 5:
					songLoadmoreListView.onLoadMoreComplete();
					break;
				case 11:
					songLoadmoreListView.onLoadMoreComplete();
					break;
				default:
					break;
				}
			}
		}, query, startIndexYoutubeQuery,
				ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE);
	}

}

/*
 * Holds behaviour that content fragments inherit: it builds the shared list headers, turns the
 * more-button menus and dialogs for videos and online songs into database, network and sharing
 * actions, and starts playback. Actions on a row go through fields. A row's more button stores
 * songOnlineSelected or songYoutubeSelected, and positionMoreFunction from the view's tag; the
 * menu or callback handlers then read those fields. Playback and search state live in public
 * statics here and in YoutubeRelatedFragment and MusicPlayerMainFragment, so whatever one instance
 * writes is what every other reader sees. playSong fills MusicPlayerMainFragment's queue before
 * sending the PLAY action to MusicPlayerService. Changes are announced to other screens through
 * broadcasts, and onCreateView must run first because it sets the context, preferences, image
 * cache and header views that the rest relies on.
 */
package com.alrozo.itubemusic.myfragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.ArtistDetailScreen;
import com.alrozo.itubemusic.activitiesfragment.MusicDetailScreen;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.dao.DaoSongOnline;
import com.alrozo.itubemusic.dataapp.dao.DaoSongYoutube;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.dataapp.datamodel.Search;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.adapter.SuggestionsAdapter;
import com.alrozo.itubemusic.gui.dialog.DialogCommentCustom;
import com.alrozo.itubemusic.gui.dialog.DialogMoreSongCustom;
import com.alrozo.itubemusic.gui.dialog.DialogSearchCustom;
import com.alrozo.itubemusic.gui.dialog.DialogSearchMusicOnline;
import com.alrozo.itubemusic.gui.dialog.DialogTimer;
import com.alrozo.itubemusic.guicustomize.adapterlistview.PlaylistDialogAdapter;
import com.alrozo.itubemusic.interfacebase.IDeleteSongCallback;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionLibCallback;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionSongOnlineCallback;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionVideoCallback;
import com.alrozo.itubemusic.interfacebase.IUpdatePlaylistCallback;
import com.alrozo.itubemusic.interfacebase.PageFragmentListener;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.mainactivities.Compatibility;
import com.alrozo.itubemusic.mainactivities.MusicSoundCloudScreenActivity;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.musicplayercore.MusicPlayerService;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.utilitybase.CachingImageUtility;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.StringUtility;
import com.alrozo.itubemusic.utilitybase.VMRuntimeHack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ContentBaseFragment extends Fragment{
	/**
	 * Public statics have one copy shared by every instance and by any class that reads them. A
	 * value written by one screen, for instance through setValueForPlayNow, is therefore what the
	 * next screen reads. titleActionBarBase is the title handed to the artist and album detail
	 * screens.
	 */
	public static String titleActionBarBase = ConstantConfig.TITLE_HEADER_DEFAULT;
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	public static int typeLibSelected = 7;
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	
	/**
	 * These selections are kept statically across instances. playlistOnlineSeleted is the playlist
	 * that rename, delete and the copy-all path of the add-to-playlist picker act on, so it must
	 * be set before those run.
	 */
	protected static AlbumOnline albumOnlineSelected = new AlbumOnline();
	protected static ArtistYoutube artistOnlineSelected = new ArtistYoutube();
	protected static Playlist playlistOnlineSeleted = new Playlist();
	/**
	 * Result list for the online search and more-songs dialogs. It is cleared before each dialog
	 * is created, and the row and more-button listeners read it by index, so row positions must
	 * match its order.
	 */
	public static ArrayList<Song> songSearchListWillPlay = new ArrayList<Song>();
	public static ArrayList<MoreApp> moreAppList = new ArrayList<MoreApp>();
	public static MoreApp currentApp = new MoreApp();
	public static int dayCurrent = 0;
	
	/**
	 * Facebook follow-up work, run once a session token is updated; see onSessionStateChange.
	 */
	protected enum PendingAction {
		NONE, 
		POST_PHOTO, 
		POST_STATUS_UPDATE
	}
	
	/**
	 * Host activity, set in onCreateView. Most methods use it for dialogs, toasts, resources and
	 * startActivity, so they need onCreateView to have run first.
	 */
	public FragmentActivity context;
	protected ActionBar actionBar;
	protected LayoutInflater inflater;
	protected ViewGroup container;
	public View contentFragmentView;
	public TextView tvBadge = null;
	
	protected TextView customTitleTextView;
	protected ImageView backFragmentBtn;
	protected TextView layoutAlign; //align image song item list
	
	protected TextView authorYoutubeTxt;
	//for action bar
	protected View customTitleView;
	/**
	 * getClass() is resolved at runtime, so the tag is the concrete subclass's simple name rather
	 * than this class's name.
	 */
	protected String tag = this.getClass().getSimpleName();
	
	/**
	 * Selects the playlist family: processAddNewPlaylist maps 0, 1 and 2 to playlist types 3, 4
	 * and 5. The picker adapter also receives this value.
	 */
	protected int mediaKind = 0;
	
	/**
	 * processAddSongToPlaylist compares this with 6 and with 30 to choose between adding every
	 * song of the selected playlist and adding one song.
	 */
	protected int statusMoreFunction = 0;
	protected String querySearch = "";
	protected Song currentSongPlay = new Song();
	protected Playlist currentPlaylistSelected = new Playlist();
	protected Genre currentGenreSelected = new Genre();
	protected Song moreSongsSeed = new Song();
	protected Song songSelected = new Song();
	protected String valueLibSelectedBase = "0";
	/**
	 * The add-to-playlist branches compare this against fixed values; it starts at 20.
	 */
	protected int typeLibSelectedBase = 20;
	/**
	 * Row index, parsed from the second comma-separated part of the clicked view's tag. It is also
	 * sent as the starting order when a list is opened in the video player.
	 */
	protected int positionMoreFunction = 0;
	protected int typeLib = 6;
	/**
	 * Passed as the title in the bundle built by processPlayVideo and processPlayVideoForListSong.
	 */
	protected String valueStringHearder = "";
	
	protected Song currentSong = new Song();	
	protected SharedPreferenceManager preferenceManager;
	protected PageFragmentListener pageFragmentListener;

	protected SongYoutube songYoutubeSelected = new SongYoutube();
	public Song songOnlineSelected = new Song();
	protected Song songLocalSelected = new Song();
	protected ArtistYoutube artistYoutubeSelected = new ArtistYoutube();
	protected String idAlbumSelected = "";
	protected String idArtistSelected = "";
	protected DatabaseManager databaseManager = null;
	/**
	 * Each playlist load gets a fresh task here; processAddToPlaylist and processAddNewPlaylist
	 * both create one before calling execute.
	 */
	protected AsyncLongTaskProcess longTaskGetPlaylistFromDatabase;
	protected ArrayList<Playlist> playlistRowModelList = new ArrayList<Playlist>();
	/**
	 * Set by processRenamePlaylist and processDeletePlaylistYoutube. The rename and delete
	 * callbacks read it later and finish the host activity when it is true.
	 */
	private boolean isBackWhenUpdatePlaylist = false;
	
	protected ArrayList<SongYoutube> youtubeSearchList = new ArrayList<SongYoutube>();
	protected ArrayList<Song> songSearchList = new ArrayList<Song>();
	protected ArrayList<Region> regionList = new ArrayList<Region>();
  	//for Facebook
  	protected UiLifecycleHelper uiHelper;
  	protected PendingAction pendingAction = PendingAction.NONE;
  	private boolean mShowingChild;
  	public void setShowingChild(boolean showingChild) {
		mShowingChild = showingChild;
	}
	/**
	 * Forwards every session status change to onSessionStateChange, so a subclass can override
	 * that method to react.
	 */
	protected Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};
	protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    // A pending action that the user cancelled or refused is cleared after a dialog tells
	    // them. An updated token runs the action instead. Any other state or exception leaves
	    // pendingAction as it is.
	    if (pendingAction != PendingAction.NONE &&
	            (exception instanceof FacebookOperationCanceledException ||
	                    exception instanceof FacebookAuthorizationException)) {
	        new AlertDialog.Builder(context)
	            .setTitle(R.string.cancelled)
	            .setMessage(R.string.permission_not_granted)
	            .setPositiveButton(R.string.ok, null)
	            .show();
	        pendingAction = PendingAction.NONE;
	    } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
	        handlePendingAction();
	    }
	}
	protected void handlePendingAction() {
	    // pendingAction is reset before the switch, so a call made while the action is being
	    // handled sees NONE and cannot run the action a second time.
	    PendingAction previouslyPendingAction = pendingAction;
	    pendingAction = PendingAction.NONE;

	    switch (previouslyPendingAction) {
	        case POST_PHOTO:
	            break;
	        case POST_STATUS_UPDATE:
	            break;
	        case NONE:
	            break;
	    }
	}
	/**
	 * Receives the result of a Facebook dialog through uiHelper.onActivityResult; both outcomes
	 * are only logged.
	 */
	protected FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Log.d("HelloFacebook", "Success!");
        }
    };
    
    /**
     * Every share goes through this chooser, with the title and the text or link.
     */
    public void displayDialogShare(String nameDialogShare, String linkShare){
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	intent.putExtra(Intent.EXTRA_SUBJECT, nameDialogShare);
    	intent.putExtra(Intent.EXTRA_TEXT, linkShare);
    	// The subject doubles as the chooser title, and the app picked in the chooser receives
    	// both the subject and the text extras.
    	context.startActivity(Intent.createChooser(intent, nameDialogShare));
    }
  	protected View viewHeaderSort;
  	protected View viewHeaderAlbum;
  	protected TextView albumTitleTxt;
  	protected TextView numberSongHeaderSortTxt;
  	protected TextView durationHeaderSortTxt;
  	protected TextView numberSongHeaderTxt;
  	protected TextView durationHeaderTxt;
  	protected TextView cleanSongTxt;
  	protected LinearLayout cleanSongLayout;
  	protected Spinner sortSpinner;
  	protected ImageView thumbnailImg;
  	private CachingImageUtility cacheImage;
  	
  	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Order matters here: the context is taken first because the preference manager, the image
		// cache and the header inflation all need it.
		this.context = getActivity();
		this.inflater = inflater;
		preferenceManager = SharedPreferenceManager.getInstance(context);
		initHeap();
		cacheImage = CachingImageUtility.getInstance(context);
		cacheImage.setAlbumOption();
		
		// Both headers are inflated without a parent, so nothing shows them until a subclass
		// attaches them, for example as list headers.
		viewHeaderSort = inflater.inflate(R.layout.listview_sort_header, null);
		numberSongHeaderSortTxt = (TextView)viewHeaderSort.findViewById(R.id.textview_number_songs);
		durationHeaderSortTxt = (TextView)viewHeaderSort.findViewById(R.id.textview_song_duration);
		layoutAlign = (TextView)viewHeaderSort.findViewById(R.id.layout_align);
		//set default visibility
		numberSongHeaderSortTxt.setVisibility(View.VISIBLE);
		durationHeaderSortTxt.setVisibility(View.VISIBLE);
		
		viewHeaderAlbum = inflater.inflate(R.layout.playlist_header_listview_layout, null);
		thumbnailImg = (ImageView)viewHeaderAlbum.findViewById(R.id.imageview_song_artwork);
		// The back arrow in the album header does not navigate by itself. It sends a broadcast,
		// and whatever receiver handles that action decides what going back means.
		backFragmentBtn = (ImageView)viewHeaderAlbum.findViewById(R.id.imageview_back_bar);
		backFragmentBtn.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			        sendBroadcastBackFragment();
			    }
			});
		albumTitleTxt = (TextView)viewHeaderAlbum.findViewById(R.id.textview_playlist_name);
		authorYoutubeTxt = (TextView)viewHeaderAlbum.findViewById(R.id.textview_playlist_song_count);
		numberSongHeaderTxt = (TextView)viewHeaderAlbum.findViewById(R.id.textview_number_songs);
		durationHeaderTxt = (TextView)viewHeaderAlbum.findViewById(R.id.textview_song_duration);
		//set default visibility
		numberSongHeaderTxt.setVisibility(View.GONE);
		durationHeaderTxt.setVisibility(View.GONE);
		
		cleanSongTxt = (TextView)viewHeaderAlbum.findViewById(R.id.textview_clean_all_songs);
		cleanSongLayout= (LinearLayout)viewHeaderAlbum.findViewById(R.id.linearlayout_clean_all_songs);
		
		sortSpinner = (Spinner)viewHeaderAlbum.findViewById(R.id.spinner_sort);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.sort_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		sortSpinner.setAdapter(adapter);
		Compatibility.enableStrictMode();
		// Returns contentFragmentView as it stands at the time of this call. A subclass must
		// assign it before calling super.onCreateView if this return value is to be its layout.
		return contentFragmentView;
	}
  	
  	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * The Facebook helper of a fragment that made one follows the host's lifecycle, as its SDK
	 * asks.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(uiHelper != null) uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(uiHelper != null) uiHelper.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(uiHelper != null) uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(uiHelper != null) uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	/**
	 * The host must be an ActionBarActivity, or the cast throws ClassCastException. The built-in
	 * title is hidden and the current title is copied into the custom view's text, so later title
	 * changes have to go through customTitleTextView.
	 */
	protected void createActionBar(){
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
    	actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		customTitleView = LayoutInflater.from(context).inflate(R.layout.search_edittext_custom_layout, null);
		customTitleTextView = (TextView)customTitleView.findViewById(R.id.custom_action_bar);
		customTitleTextView.setText(actionBar.getTitle());
		customTitleTextView.setSelected(true);
		actionBar.setCustomView(customTitleView);
		//update color
		Drawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.color_header_green));
	    actionBar.setBackgroundDrawable(colorDrawable);
	}

	/**
	 * Needs onCreateView to have run, since it writes the album header views and uses the image
	 * cache set there. An empty list leaves the artwork and the author line as they were. Example:
	 * songs of 180 and 240 seconds sum to 420, which is passed on as 420000 ms and shown after a "
	 * | " separator.
	 */
	protected void setInfoHeaderAlbum(ListView songLoadmoreListView, ArrayList<Song> songLoadmoreList, String albumName, int typeLib){
		albumTitleTxt.setText(albumName);
		
		// INVISIBLE keeps the clear-all row's space in the layout, where GONE would remove it.
		cleanSongLayout.setVisibility(View.INVISIBLE);
		if(songLoadmoreList.size() > 0){
			String strImageDefaut = songLoadmoreList.get(0).getAlbumArt();
			String strImageLarge = StringUtility.getImageHD(strImageDefaut);
			cacheImage.loadAlbumStreamProfileImage(strImageLarge, thumbnailImg);
			// Type 25 shows the first song's artist under the title; every other type hides that
			// line.
			if(typeLib == 25){
				authorYoutubeTxt.setText(songLoadmoreList.get(0).getArtist());
				authorYoutubeTxt.setVisibility(View.VISIBLE);
			}else{
				authorYoutubeTxt.setVisibility(View.GONE);
			}
		}
		numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for (Song song : songLoadmoreList) {
			duration+= song.getDuration();
		}
		// A total of zero or less hides the duration rather than showing an empty time.
		if(duration <= 0){
			durationHeaderTxt.setVisibility(View.GONE);
		}else{
			durationHeaderTxt.setText(" | " + StringUtility.getTimeFromMiliseconds(duration * 1000));
			durationHeaderTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderAlbum.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Video variant: the artwork URL is used as given, and the clear-all row is shown only for
	 * type 2. The author line starts hidden and is shown for type 25 only when the list has a
	 * first item. The duration has no separator prefix here.
	 */
	protected void setInfoHeaderYoutubeListView(ListView songLoadmoreListView, ArrayList<SongYoutube> songLoadmoreList, String albumName, int typeLib){
		albumTitleTxt.setText(albumName);
		
		authorYoutubeTxt.setVisibility(View.GONE);
		if(typeLib == 2){
			cleanSongLayout.setVisibility(View.VISIBLE);
		}else{
			cleanSongLayout.setVisibility(View.INVISIBLE);
		}
		
		if(songLoadmoreList.size() > 0){
			String strImageDefaut = songLoadmoreList.get(0).getAlbumArt();
			cacheImage.loadAlbumStreamProfileImage(strImageDefaut, thumbnailImg);
			if(typeLib == 25){
				authorYoutubeTxt.setText(songLoadmoreList.get(0).getArtist());
				authorYoutubeTxt.setVisibility(View.VISIBLE);
			}
		}
		numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for (SongYoutube song : songLoadmoreList) {
			duration+= song.getDuration();
		}
		if(duration <= 0){
			durationHeaderTxt.setVisibility(View.GONE);
		}else{
			durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(duration * 1000));
			durationHeaderTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderAlbum.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the sort header rather than the album header, using the same count and the same summed
	 * duration, with seconds converted to milliseconds.
	 */
	protected void setInfoHeaderListView(ListView songLoadmoreListView, ArrayList<Song> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for (Song song : songLoadmoreList) {
			duration+= song.getDuration();
		}
		if(duration <= 0){
			durationHeaderSortTxt.setVisibility(View.GONE);
		}else{
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration * 1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);
	}
	/**
	 * Same summary for video lists, written into the sort header.
	 */
	protected void setInfoHeaderYoutubeListView(ListView songLoadmoreListView, ArrayList<SongYoutube> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for (SongYoutube song : songLoadmoreList) {
			duration+= song.getDuration();
		}
		if(duration <= 0){
			durationHeaderSortTxt.setVisibility(View.GONE);
		}else{
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration * 1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);
	}
	/**
	 * Same as the overload above, without the ListView argument.
	 */
	protected void setInfoHeaderYoutubeListView(ArrayList<SongYoutube> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for (SongYoutube song : songLoadmoreList) {
			duration+= song.getDuration();
		}
		if(duration <= 0){
			durationHeaderSortTxt.setVisibility(View.GONE);
		}else{
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration * 1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);
	}
	/**
	 * Packs the four keys that the detail and player screens read. Note the argument order: the
	 * display name comes before the value, while the keys store them separately.
	 */
	public Bundle setBundle(int typeLib, String nameLib, String valueLibSelect
			, int orderSong){
		Bundle bundle = new Bundle();
		bundle.putInt("type_lib", typeLib);
		bundle.putString("value_lib_selected", valueLibSelect);
		bundle.putString("value_name_lib", nameLib);
		bundle.putInt("order_song_playing", orderSong);
		return bundle;
	}
	/**
	 * Copies the play context into this class's statics and syncs YoutubeRelatedFragment's order.
	 * Its current song is taken from songLoadmoreList only when the order is below that list's
	 * size, so callers must fill that list first. Example: order 4 with 3 items leaves
	 * youtubeCurrentSong unchanged.
	 */
	protected void setValueForPlayNow(int typeLib, String nameLib, String valueLibSelect
			, int orderSong, int typePlaylist){
		ContentBaseFragment.typeLibSelected = typeLib;
		ContentBaseFragment.valueLibSelected = valueLibSelect;
		ContentBaseFragment.orderSongPlaying = orderSong;
		ContentBaseFragment.titleActionBar = nameLib;
		ContentBaseFragment.typePlaylist = typePlaylist;
		YoutubeRelatedFragment.orderSongPlaying = orderSongPlaying;
		if(YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songLoadmoreList.size())
		YoutubeRelatedFragment.youtubeCurrentSong = YoutubeRelatedFragment.songLoadmoreList.get(YoutubeRelatedFragment.orderSongPlaying);
	}
	/**
	 * Writes the same statics as setValueForPlayNow. The current video is built by converting the
	 * Song at that order in songListWillPlay, and statusTabYoutube is reset to 0 only when that
	 * order is in range.
	 */
	protected void setValueForPlayNowSongOnline(int typeLib, String nameLib, String valueLibSelect
			, int orderSong, int typePlaylist){
		ContentBaseFragment.typeLibSelected = typeLib;
		ContentBaseFragment.valueLibSelected = valueLibSelect;
		ContentBaseFragment.orderSongPlaying = orderSong;
		ContentBaseFragment.titleActionBar = nameLib;
		ContentBaseFragment.typePlaylist = typePlaylist;
		YoutubeRelatedFragment.orderSongPlaying = orderSongPlaying;
		if(YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songListWillPlay.size()){
			Song songPlay = YoutubeRelatedFragment.songListWillPlay.get(YoutubeRelatedFragment.orderSongPlaying);
			YoutubeRelatedFragment.youtubeCurrentSong = DaoSongYoutube.convertSongToSongYoutube(songPlay);
			YoutubeRelatedFragment.statusTabYoutube = 0;
		}
	}
	
	/**
	 * Hands the search parameters to MusicDetailScreen.MusicDetailFragmentTab through its statics,
	 * then broadcasts so it can reload. The host must be a TopMusicTubeActivity for the tab-switch
	 * cast to succeed.
	 */
	public void processSearchDetail(int typeLibSelected, String valueLibSerlected, String titleActionBar, int typePlaylist){
		MusicDetailScreen.MusicDetailFragmentTab.typeLibSelected = typeLibSelected;
		MusicDetailScreen.MusicDetailFragmentTab.valueLibSelected = valueLibSerlected;
		MusicDetailScreen.MusicDetailFragmentTab.titleActionBar = titleActionBar;
		MusicDetailScreen.MusicDetailFragmentTab.typePlaylist = typePlaylist;
		this.sendBroadcastUpdateSearch(context);
		((TopMusicTubeActivity) getActivity()).switchSearchTab();
	}
	/**
	 * Same hand-off without switching tabs, so it makes no demand on the host's type.
	 */
	public void processSearchMusicOnline(int typeLibSelected, String valueLibSerlected, String titleActionBar, int typePlaylist){
		MusicDetailScreen.MusicDetailFragmentTab.typeLibSelected = typeLibSelected;
		MusicDetailScreen.MusicDetailFragmentTab.valueLibSelected = valueLibSerlected;
		MusicDetailScreen.MusicDetailFragmentTab.titleActionBar = titleActionBar;
		MusicDetailScreen.MusicDetailFragmentTab.typePlaylist = typePlaylist;
		this.sendBroadcastUpdateSearch(context);
	}
	//add to playlist
	private AsyncLongTaskListener asyncLongTaskPlaylistListener = new AsyncLongTaskListener() {
		
		@Override
		public void progress() {
			// mediaKind is set to 2 so the picker adapter and processAddSongToPlaylist both take the
			// video path.
			mediaKind = 2;
			playlistRowModelList = databaseManager.getAllPlaylistsByType(5);
		}
		
		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(context);
		}
		
		@Override
		public void after() {
			if(typeLibSelectedBase == 50){
				context.getString(R.string.playlist_favorite);
			}
			
			// The picker is built from playlistRowModelList as progress loaded it, so its row
			// indexes match what processAddSongToPlaylist reads.
			showPlaylistListMaterialDialog();
			DialogManager.closeProgressDialog();
		};
	};
	/**
	 * Adds songYoutubeSelected as it already stands; the overload below first converts an online
	 * song into that field.
	 */
	protected void processAddToPlaylist(){
		databaseManager = new DatabaseManager(context);
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute(new String[]{});
	}
	/**
	 * The conversion into songYoutubeSelected matters because the picker's add step reads that
	 * field, not the Song passed in here.
	 */
	public void processAddToPlaylist(Song songOnlineSelected){
		songYoutubeSelected = DaoSongYoutube.convertSongToSongYoutube(songOnlineSelected);
		databaseManager = new DatabaseManager(context);
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute(new String[]{});
	}
	/**
	 * Stores the selected channel with type 0 and the current time as its update stamp. Only -1
	 * counts as failure; a success also broadcasts so that following lists refresh. The
	 * more-function dialog closes whether or not a channel was selected.
	 */
	protected void processAddToSubscribe(){
		if(artistYoutubeSelected != null){
			artistYoutubeSelected.setType(0);
			artistYoutubeSelected.setDateUpdate(String.valueOf(System.currentTimeMillis()));
			long code = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(artistYoutubeSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.toast_add_success_subscribe_database);
				sendBroadcastUpdateFollowing();
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_add_fail_subscribe_database);
			}	
		}
		DialogManager.closeMoreFunctionDialog();
	}
	protected void processViewArtistYoutube(ArtistYoutube artistYoutubeSelected){
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Shows the shared delete confirmation; the callback passed in decides what is deleted.
	 */
	protected void processDeleteArtistYoutube(IDeleteSongCallback iDeleteArtistCallback){
		DialogManager.alertDeleteSongDialog(context, getString(R.string.dialog_delete_confirm_title)
				, getString(R.string.dialog_delete_song_message), iDeleteArtistCallback);
	}
    /**
     * Does a case-insensitive search through R.array.region_array, so "ab" matches an entry "AB".
     * regionId must be non-null because equalsIgnoreCase is called on it.
     */
    public boolean isSupportByYoutube(String regionId){
		String[] regionCodeArr = context.getResources().getStringArray(R.array.region_array);
		boolean isSupported = false;
		for (int i = 0; i < regionCodeArr.length; i++) {
			if(regionId.equalsIgnoreCase(regionCodeArr[i])){
				isSupported = true;
				break;
			}
		}
		return isSupported;
	}
	/**
	 * Clears the chosen mark on every region in regionList without reloading the list.
	 */
	public void resetRegionList(){
    	for (Region region : regionList) {
			region.setChoose(false);
		}
    }

	 
	protected void actionSelectNationTop100(View.OnClickListener onItemNationListener){
		processDisplayNation(onItemNationListener);
	}
	/**
	 * Rebuilds regionList before showing it, so the region stored in preferences is the one marked
	 * as chosen.
	 */
	private void processDisplayNation(View.OnClickListener onItemNationListener){
		regionList = processGetAllRegion();
		DialogManager.showRegionDialog(context
				, getString(R.string.menu_top_100_nation)
				, regionList
				, onItemNationListener);
		
	}
	/**
	 * The three arrays are read in parallel, so index i of each describes one region. If their
	 * lengths differ, regionList is returned unchanged with whatever it already held. The returned
	 * object is the regionList field itself, so a caller that keeps it sees later rebuilds.
	 */
	public ArrayList<Region> processGetAllRegion() {
		String[] regionNameArr = context.getResources().getStringArray(R.array.region_name_array);
		String[] regionCodeArr = context.getResources().getStringArray(R.array.region_code_array);
		String[] regionFlagArr = context.getResources().getStringArray(R.array.region_flag_array);
		if(regionNameArr.length == regionCodeArr.length 
				&& regionFlagArr.length == regionCodeArr.length){
			regionList.clear();
			// The saved region's id marks the one entry shown as chosen; an id that matches no
			// code leaves every entry unchosen.
			String oldCode = SharedPreferenceManager.getInstance(context).getRegion().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				Region region = new Region();
				region.setName(regionNameArr[i]);
				region.setId(regionCodeArr[i]);
				region.setFlag(regionFlagArr[i]);
				if(regionCodeArr[i].equals(oldCode)){
					region.setChoose(true);
				}else{
					region.setChoose(false);
				}
				regionList.add(region);
			}
		}
		return regionList;
	}
	/**
	 * Unlike processGetAllRegion, this builds a new list on each call and touches no field. Arrays
	 * of different lengths give an empty list, and the chosen mark comes from the separately
	 * stored YouTube region.
	 */
	public ArrayList<Region> processGetAllRegionYoutubeSupport() {
		ArrayList<Region> regionYoutubeSupportList = new ArrayList<Region>();
		String[] regionNameArr = context.getResources().getStringArray(R.array.region_name_support_array);
		String[] regionCodeArr = context.getResources().getStringArray(R.array.region_array);
		if(regionNameArr.length == regionCodeArr.length){
			regionYoutubeSupportList.clear();
			String oldCode = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				Region region = new Region();
				region.setName(regionNameArr[i]);
				region.setId(regionCodeArr[i]);
				if(regionCodeArr[i].equals(oldCode)){
					region.setChoose(true);
				}else{
					region.setChoose(false);
				}
				regionYoutubeSupportList.add(region);
			}
		}
		return regionYoutubeSupportList;
	}
	
	/**
	 * message/rfc822 asks for mail-capable apps. An ActivityNotFoundException from the launch
	 * becomes a toast instead of a crash.
	 */
	public void processSendFeedback() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { context.getString(R.string.support_id) });
		i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.def_email_subject));
		i.putExtra(Intent.EXTRA_TEXT, "");
		try {
			context.startActivity(Intent.createChooser(i, "Send mail"));
		} catch (ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(context, R.string.toast_no_email_client);
		}
	}
	/**
	 * Opens the store listing through a market: URI built from the app id in resources. If no
	 * handler exists for that scheme, a toast is shown instead.
	 */
	public void processRateApp(){
		Uri uri = Uri.parse("market://details?id="
				+ context.getString(R.string.app_id));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,
				uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.toast_update_error);
		}
	}

	/**
	 * Sets YoutubePlayerScreeActivity.isOnYouTubePlayer before launching. The given package text
	 * is turned into an id by StringUtility.getPackageId before the store URI is built.
	 */
	public void processGetOtherApp(String packageApp) {
		YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
		String packageId = StringUtility.getPackageId(packageApp);
		Uri uri = Uri.parse("market://details?id=" + packageId);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.toast_update_error);
		}
	}
	/**
	 * Same store launch as processRateApp, with the package id supplied by the caller.
	 */
	public void processUpdateApp(String idPackage) {
		Uri uri = Uri
				.parse("market://details?id=" + idPackage);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.toast_update_error);
		}
	}
	
	/**
	 * When ConfigApp.IS_MUSIC is true, online songs are searched and the query is cut to its first
	 * 50 characters, so a 70-character query searches with 50 of them. Otherwise videos are
	 * searched. processInsertSearchQuery always stores the full text given.
	 */
	public void processGetDataForSearchQuery(String query){
		querySearch = query;
		if(ConfigApp.IS_MUSIC){
			songSearchList.clear();
			if(querySearch.length() > 50){
				querySearch = querySearch.substring(0, 50);
			}
			processSearchSongOnline(querySearch);
		}else{
			youtubeSearchList.clear();
			createDialogSearchYoutubeCustom(query, youtubeSearchList, null, onClickYoutubeSearchDialog);
		}
		processInsertSearchQuery(query);
	}
	
	/**
	 * An empty share link falls back to the preview URI. The more-function dialog is closed after
	 * the chooser is launched.
	 */
	private void processShareSongOnline(Song song) {
		String linkOnlineSong = song.getLinkShare();
		if(linkOnlineSong.length() == 0)linkOnlineSong = song.getUriPreview();
		displayDialogShare(getString(R.string.dialog_share_song_title),linkOnlineSong);
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * A song that already has a share link is shared directly. Otherwise (an empty or null link)
	 * the first SoundCloud match for "title artist" supplies uri, link and duration, which are
	 * written into the passed song before sharing. No match or a failed request shares nothing
	 * and leaves the dialog open.
	 */
	public void processShareSongSoundCloud(final Song song){
		if(!StringUtility.isEmpty(song.getLinkShare())){
			processShareSongOnline(song);
			return;
		}
		// Example: title "Song A" and artist "Artist B" give the search "Song A Artist B". The
		// song is final because the callback writes into it.
		String query = song.getTitle() + " " + song.getArtist();
		ApiManager.requestSoundCloud(context, query
				, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArrayList<Song> songSoundCloudList = ParserManager.parserSoundCloudSongResponse(response);
				if(songSoundCloudList.size() > 0){
					song.setUri(songSoundCloudList.get(0).getUri());
					song.setLinkShare(songSoundCloudList.get(0).getLinkShare());
					song.setDuration(songSoundCloudList.get(0).getDuration());
					
					processShareSongOnline(song);
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
			}
		});
	}
	
	/**
	 * Shares the link that WebServiceConfig.getVideoLink builds from the selected video's id.
	 */
	protected void processShareVideo(){	
		String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
		displayDialogShare(getString(R.string.dialog_share_video_title),linkVideoShare);
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Mark 1 is the value set for favourites here, while processAddToMarkReview sets 3. A success
	 * broadcasts the favourites update, and the dialog closes in every case.
	 */
	protected void processAddToFavorite(){
		if(songYoutubeSelected != null){
			songYoutubeSelected.setMarkWatch(1);
			long code = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.toast_add_success_database);
				sendBroadcastUpdateFavoriteYoutube();
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_add_fail_database);
			}	
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**
	 * Works like processAddToFavorite, but with mark 3, a fresh add time and no broadcast.
	 */
	protected void processAddToMarkReview(){
		if(songYoutubeSelected != null){
			songYoutubeSelected.setMarkWatch(3);
			songYoutubeSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			long code = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.toast_add_success_mark_database);
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_add_fail_mark_database);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * The dialog closes as soon as the request is sent, before any response arrives. On success, a
	 * parsed channel with an empty username is dropped. Otherwise it is saved with type 0 and the
	 * current time, a toast reports the insert result, and the following broadcast goes out either
	 * way.
	 */
	protected void processAddToFollowing(){
		String channelId = songYoutubeSelected.getChannelId();
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				if(!authorYoutube.getArtistUsername().equalsIgnoreCase("")){
					authorYoutube.setType(0);
					authorYoutube.setDateUpdate(String.valueOf(System.currentTimeMillis()));
					long code = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context, code
							, context.getString(R.string.toast_add_success_subscribe_database)
							, context.getString(R.string.toast_add_fail_subscribe_database));
					sendBroadcastUpdateFollowing();
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.toast_add_fail_subscribe_database));
			}
		},channelId);
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**
	 * Opens the comment dialog for the video and closes the more-function dialog.
	 */
	protected void processViewComment(SongYoutube songYoutubeSelected){
		createDialogInfoCustom(songYoutubeSelected);
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Any open comment dialog is dismissed first, so dialogCommentCustom holds at most one.
	 */
	protected void createDialogInfoCustom(SongYoutube youtubeCurrentSong){
		if(dialogCommentCustom != null) dialogCommentCustom.dismiss();
		dialogCommentCustom = new DialogCommentCustom(context, youtubeCurrentSong);
		dialogCommentCustom.show();
	}
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback){
		DialogManager.alertDeleteSongDialog(context, getString(R.string.dialog_delete_video_title)
				, getString(R.string.dialog_delete_video_message), iDeleteSongCallback);
	}
	protected void processViewComment(Song songYoutubeSelected){
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Sends an online song through the video favourite path by converting it into
	 * songYoutubeSelected, which replaces the previous selection.
	 */
	public void processAddToFavorite(Song songOnlineSelected){
		songYoutubeSelected = DaoSongYoutube.convertSongToSongYoutube(songOnlineSelected);
		processAddToFavorite();
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**
	 * Opens the video player at order 0 with this fragment's typeLib, its header title, the static
	 * value and the static playlist type.
	 */
	protected void processPlayVideo(){	
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLib, valueStringHearder, valueLibSelected, 0);
	    bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}
	/**
	 * Same launch, but starting at positionMoreFunction, the row whose more button was pressed.
	 */
	protected void processPlayVideoForListSong(){	
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLib, valueStringHearder, valueLibSelected, positionMoreFunction);
	    bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}
	/**
	 * Two dialog styles for confirming a delete; both leave the actual work to the callback.
	 */
	protected void processDeleteSong(IDeleteSongCallback iDeleteSongCallback, String title, String messageConfirm){
		DialogManager.alertDeleteSongDialog(context
				,title
				, messageConfirm, iDeleteSongCallback);
	}
	protected void displayDialogDeleteConfirm(IDeleteSongCallback iDeleteSongCallback, String title, String messageConfirm){
		DialogManager.showConfirmDeleteDialog(context, title, messageConfirm, iDeleteSongCallback);
	}
	protected void processViewPropeties(){
	}
	/**
	 * sort song follow A->Z or new order
	 * @param typeSort
	 */
	
	  protected ArrayList<Song> sortSong(ArrayList<Song> songInputList, int typeSort){
	  		// Type 0 orders by title, ignoring case. Any other value puts the largest dateAdd
	  		// first. The list is sorted in place, and the same list object is returned.
	  		if(typeSort == 0){
	  			Collections.sort(songInputList, new Comparator<Song>()
	  	        {
	  	           public int compare(Song song1, Song song2) {
	  	        	return  song1.getTitle().compareToIgnoreCase(song2.getTitle());    
	              }
	  	         });	
	  		}else{
	  			Collections.sort(songInputList, new Comparator<Song>(){
	    			@Override
	    			public int compare(Song song1, Song song2) {
	    				int comparator = 0;
	    				try {
	    					// The dateAdd strings are parsed as longs, and the sign of song2 minus
	    					// song1 gives descending order. Example: song1 "200" and song2 "100"
	    					// give 100 - 200 = -100, so -1, and the "200" song sorts first. A
	    					// value that cannot be parsed makes the pair compare as equal.
	    					Long longVal = Long.valueOf(song2.getDateAdd() )- Long.valueOf(song1.getDateAdd() );
	    					comparator = longVal > 0 ? 1 : (longVal < 0 ? -1 : 0);
						} catch (Exception e) {
						}
	    				return comparator;
	    			}
	    		});
	  		}		
	  		return songInputList;
	  }
	  /**
	   * Applies the same two orders to video lists.
	   */
	  protected ArrayList<SongYoutube> sortSongYoutube(ArrayList<SongYoutube> songYoutubeInputList, int typeSort){
	  		if(typeSort == 0){
	  			Collections.sort(songYoutubeInputList, new Comparator<SongYoutube>()
	  	        {
	  	           public int compare(SongYoutube song1, SongYoutube song2) {
	  	        	return  song1.getTitle().compareToIgnoreCase(song2.getTitle());    
	              }
	  	         });	
	  		}else{
	  			Collections.sort(songYoutubeInputList, new Comparator<SongYoutube>(){
	    			@Override
	    			public int compare(SongYoutube song1, SongYoutube song2) {
	    				int comparator = 0;
	    				try {
	    					Long longVal = Long.valueOf(song2.getDateAdd() )- Long.valueOf(song1.getDateAdd() );
	    					comparator = longVal > 0 ? 1 : (longVal < 0 ? -1 : 0);
						} catch (Exception e) {
						}
	    				return comparator;
	    			}
	    		});
	  		}		
	  		return songYoutubeInputList;
	  }
	  
	  /**
	   * Picking a row adds the selection to the playlist at that index and closes the picker. The
	   * positive button opens the new-playlist dialog instead.
	   */
	  public void showPlaylistListMaterialDialog() {
			PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(context, playlistRowModelList, null, mediaKind);

			MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
			builder.title(context.getString(R.string.mode_playlist));
			builder.adapter(playlistAdapter, new MaterialDialog.ListCallback() {
				
				@Override
				public void onSelection(MaterialDialog dialog, View itemView,
						int which, CharSequence text) {
					processAddSongToPlaylist(which);
					dialog.cancel();
				}
			});
			builder.callback(new MaterialDialog.ButtonCallback() {
				
				@Override
				public void onPositive(MaterialDialog dialog) {
					displayAddNewPlaylistMaterialDialog();
				}
				
				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.cancel();
				};
				
			});
			builder.positiveText(R.string.action_add);
			builder.positiveColor(context.getResources().getColor(R.color.color_header_green));
			builder.negativeText(R.string.cancel);
			MaterialDialog materialDialog = builder.build();
			materialDialog.show();
		}
	  /**
	   * help to create add playlist material dialog
	   */
		public void displayAddNewPlaylistMaterialDialog() {
			// The input callback is empty; the name is read from the edit text when the positive
			// button is pressed.
			MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
			builder.title(context.getString(R.string.new_playlist));
			builder.input(context.getString(R.string.playlist_name), "",false, new MaterialDialog.InputCallback() {	
				@Override
				public void onInput(MaterialDialog dialog, CharSequence input) {
				}
			});
			builder.callback(new MaterialDialog.ButtonCallback() {
				
				@Override
				public void onPositive(MaterialDialog dialog) {
					String playlistName = dialog.getInputEditText().getText().toString();
					// Accepts 1 to 60 characters. A 61-character name gets the max-length toast,
					// an empty name gets the hint toast, and only a valid name is saved. Kind 2
					// makes it a type 5 playlist, which is the type the picker loads.
					if(playlistName.length() > 60){
						ToastManager.showShortToastMessage(context, R.string.toast_maxlength_playlistname);
					}else if(playlistName.length() == 0){
						ToastManager.showShortToastMessage(context, R.string.hint_dialog);
					}else{
						processAddNewPlaylist(playlistName, 2);
					}
				};
				
				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.cancel();
				};
				
			});
			builder.positiveText(R.string.action_add);
			builder.positiveColor(context.getResources().getColor(R.color.color_header_green));
			builder.negativeText(R.string.cancel);
			MaterialDialog materialDialog = builder.build();
			materialDialog.show();
		}
		/**
		 * process add new playlist to database
		 * @param namePlaylist
		 * @param mediaKind
		 */
		private void processAddNewPlaylist(String  namePlaylist, int mediaKind){
			// The id is the current time in milliseconds. A mediaKind outside 0 to 2 leaves the
			// type unset.
			Playlist newPlaylist = new Playlist();
			newPlaylist.setId(String.valueOf(System.currentTimeMillis()));
			newPlaylist.setName(namePlaylist);
			if(mediaKind == 0){
				newPlaylist.setType(3);
			}else if(mediaKind == 1){
				newPlaylist.setType(4);
			}else if(mediaKind == 2){
				newPlaylist.setType(5);
			}
			databaseManager = new DatabaseManager(context);
			long insertCode = databaseManager.insertPlaylist(newPlaylist);
			// On success, the playlists are reloaded through the picker task, whose after step
			// opens the picker again with the new entry, and other screens are told to refresh.
			// The toast reports either outcome.
			if(insertCode > -1){
				longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
				longTaskGetPlaylistFromDatabase.execute(new String[]{});
				
				sendBroadcastUpdateSongInPlaylist();
			}
			ToastManager.showShortToastConfirmWithDatabase(context, insertCode
					, context.getString(R.string.toast_add_success_playlist)
					, context.getString(R.string.toast_add_fail_playlist));
			DialogManager.closeAddNewPlaylistDialog();
		}
	/**
	 * process add song to playlist	(to database)
	 * @param position
	 */
	private void processAddSongToPlaylist(int position){
		// Adds to the playlist at the picked index of playlistRowModelList. returnCode stays -1,
		// so the toast reports failure, when no branch inserts anything.
		long returnCode = -1;
		boolean isRequestServer = false;
		Playlist rowModelPlaylist = playlistRowModelList.get(position);
		ArrayList<Song> songAddPlaylistList = new ArrayList<Song>();
		// only YouTube playlists are handled
		mediaKind = 2;
		if(mediaKind == 0){
			if(typeLibSelectedBase == 0){
				songOnlineSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songAddPlaylistList.clear();
				if(!"".equalsIgnoreCase(songOnlineSelected.getTitle())){
					songAddPlaylistList.add(songOnlineSelected);
					// First stores any songs not yet in the local database. A negative result ends
					// the method here with the failure toast.
					returnCode = checkListSongForInsertToDatabase(songAddPlaylistList);
					if(returnCode < 0){
						showToastAddToPlaylist(returnCode);
						return;
					}
					returnCode = DatabaseManager.instance(context).insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			}else if(typeLibSelectedBase == 2){
				songAddPlaylistList  =(ArrayList<Song>) databaseManager.selectAllSongsOnPlaylist(playlistOnlineSeleted.getId());
				if(songAddPlaylistList.size() > 0){
					returnCode = DatabaseManager.instance(context).insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			}	
		}
		if(mediaKind == 1){
			if(typeLibSelectedBase == 20
					|| typeLibSelectedBase == 21
					|| typeLibSelectedBase == 27
					|| typeLibSelectedBase == 37){
				songOnlineSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songAddPlaylistList.clear();
				if(!"".equalsIgnoreCase(songOnlineSelected.getTitle())){
					songAddPlaylistList.add(songOnlineSelected);
					returnCode = checkListSongForInsertToDatabase(songAddPlaylistList);
					if(returnCode < 0){
						showToastAddToPlaylist(returnCode);
						return;
					}
					returnCode = DatabaseManager.instance(context).insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			}else if(typeLibSelectedBase == 30){
				ArrayList<Song> listSongOnline = new ArrayList<Song>();
				if(statusMoreFunction == 30){
					listSongOnline =  DatabaseManager.instance(context).selectAllSongsOnlineOnPlaylist(playlistOnlineSeleted.getId());
				}else{
					listSongOnline.add(songOnlineSelected);
				}
				
				returnCode = DatabaseManager.instance(context).insertSongOnlineListToPlaylistSong(listSongOnline, rowModelPlaylist);
			}	
		}else if(mediaKind == 2){
			// Video path: with statusMoreFunction 6, every video of playlistOnlineSeleted is
			// copied into the picked playlist. Otherwise only songYoutubeSelected is added,
			// stamped with the current time as its add date.
			ArrayList<SongYoutube> listSongYoutube = new ArrayList<SongYoutube>();
			songYoutubeSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			if(statusMoreFunction == 6){
				listSongYoutube =  (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllSongsYoutubeOnPlaylist(playlistOnlineSeleted.getId());
			}else{
				listSongYoutube.add(songYoutubeSelected);
			}
			returnCode = DatabaseManager.instance(context).insertSongYoutubeListToPlaylistSong(listSongYoutube, rowModelPlaylist);
		}
		if(!isRequestServer){
			showToastAddToPlaylist(returnCode);
		}
	}
	/**
	 * Only -1 counts as failure; any other code shows success and broadcasts the playlist update.
	 * The picker dialog is closed either way.
	 */
	private void showToastAddToPlaylist(long returnCode) {
		if(returnCode != -1){
			ToastManager.showShortToastMessage(context, R.string.toast_add_song_from_playlist);
			sendBroadcastUpdateSongInPlaylist();
		}else{
			ToastManager.showShortToastMessage(context, R.string.toast_add_song_to_playlist_fail);
		}	
		DialogManager.closeAddToPlaylistDialog();
	}
	
	
	/**
	 * Finds a video for the song with a YouTube search built by StringUtility.getQuerySongSecond,
	 * then shares the first result's link. An empty result shares nothing and leaves the dialog
	 * open. A failed request shows a toast and closes the dialog.
	 */
	protected void processRequestAndShareSongYoutube(final Song song) {
		String query = StringUtility.getQuerySongSecond(song);
		ApiManager.requestSongFromYoutube(context, 0, "", "", new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArrayList<SongYoutube> youtubeRelateFirstSongList = ParserManager.parserYoutubeSongInfoResponse(response);
				if(youtubeRelateFirstSongList.size() > 0){
					DialogManager.closeMoreFunctionDialog();
					String linkVideoShare = WebServiceConfig.getVideoLink(youtubeRelateFirstSongList.get(0).getSongId());
					displayDialogShare(getString(R.string.dialog_share_video_title),linkVideoShare);
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.can_not_find_video_error);
				DialogManager.closeMoreFunctionDialog();
			}
		}, query, 0, ConstantConfig.NUMBER_SEARCHMORE_YOUTUBE_DEFAULT);
	}
	/**
	 * Same lookup starting from a video, using getQuerySong and passing 2 where the Song version
	 * passes NUMBER_SEARCHMORE_YOUTUBE_DEFAULT.
	 */
	protected void processRequestAndShareSongYoutube(final SongYoutube song) {
		String query = StringUtility.getQuerySong(song);
		ApiManager.requestSongFromYoutube(context, 0, "", "", new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArrayList<SongYoutube> youtubeRelateFirstSongList = ParserManager.parserYoutubeSongInfoResponse(response);
				if(youtubeRelateFirstSongList.size() > 0){
					DialogManager.closeMoreFunctionDialog();
					String linkVideoShare = WebServiceConfig.getVideoLink(youtubeRelateFirstSongList.get(0).getSongId());
					displayDialogShare(getString(R.string.dialog_share_video_title),linkVideoShare);
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.can_not_find_video_error);
				DialogManager.closeMoreFunctionDialog();
			}
		}, query, 0, 2);
	}
	/**
	 * check if song exist in local data, it will not insert to database
	 * @param songList
	 */
	private long checkListSongForInsertToDatabase(ArrayList<Song> songList){
		// getAllSongId returns a map keyed by song id. Only songs whose id is not a key are
		// inserted, and the return value is the insert code for that filtered list.
		HashMap<String, String> idSongMap = DatabaseManager.instance(context).getAllSongId();
		ArrayList<Song> listSongInsert = new ArrayList<Song>();
		for (Song song : songList) {
			if(!idSongMap.containsKey(song.getId())){
				listSongInsert.add(song);
			}
		}
		return DatabaseManager.instance(context).insertListSongOnline(listSongInsert);
	}
	
    protected AdapterView.OnItemClickListener onItemMoreAppClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Positions index BaseActivity.moreAppList, not this class's moreAppList, so the
			// list's adapter must be built from the former. Every app type opens its redirect link
			// through an ACTION_VIEW intent.
			MoreApp moreApp = BaseActivity.moreAppList.get(position);
			if(moreApp.getTypeApp() == 0){
				gotoWebPage(moreApp.getLinkRedirect());
			}else{
				gotoWebPage(moreApp.getLinkRedirect());
			}
		}
	};

	/**
	 * The same add step as the material picker, for an AdapterView-based list.
	 */
	private AdapterView.OnItemClickListener onClickAddPlaylistItem =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			processAddSongToPlaylist(position);
		}
	};
	// for dialog
	protected IUpdatePlaylistCallback iUpdatePlaylistCallback = new IUpdatePlaylistCallback() {

		@Override
		public void updatePlaylist(String namePlaylist) {
			updateNamePlaylist(namePlaylist);
		}
	};
	protected IDeleteSongCallback iDeletePlaylistCallback = new IDeleteSongCallback() {
		
		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// The playlist's songs are removed before the playlist row, and a success from either
			// counts as success. The host activity finishes only if the triggering call asked to
			// go back.
			long returnCodeSongForPlaysist = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(playlistOnlineSeleted.getId());
			long returnCodePlaylist = DatabaseManager.instance(context).deletePlaylist(playlistOnlineSeleted.getId());
			
			if(returnCodeSongForPlaysist > -1 || returnCodePlaylist > -1){
				ToastManager.showShortToastMessage(context, R.string.toast_delete_success_playlist_name);
				sendBroadcastUpdateSongInPlaylist();
				if(isBackWhenUpdatePlaylist) context.finish();
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_delete_fail_playlist_name);
			}
			DialogManager.closeAlertDialog();
			DialogManager.closeMoreFunctionDialog();
		}
	};
	protected void processRenamePlaylist(boolean isBack){
		this.isBackWhenUpdatePlaylist = isBack;
		DialogManager.showRenamePlaylistDialog(context
				, playlistOnlineSeleted.getName()
				, iUpdatePlaylistCallback);
	}
	protected void processDeletePlaylistYoutube(boolean isBack){
		this.isBackWhenUpdatePlaylist = isBack;
		processDeleteSong(iDeletePlaylistCallback, getString(R.string.toast_delete_confirm_playlist_name)
				,getString(R.string.dialog_delete_playlist_message));
	}
	/**
	 * An empty name only shows the hint toast. The in-memory playlist takes the new name before
	 * the database update and keeps it whatever code comes back. On success the more-function
	 * dialog closes and the host may finish.
	 */
	protected void updateNamePlaylist(String namePlaylist){
		if(!"".equals(namePlaylist)){
			playlistOnlineSeleted.setName(namePlaylist);
			long returnCode = DatabaseManager.instance(context).updatePlaylist(playlistOnlineSeleted);
			if(returnCode > -1){
				ToastManager.showShortToastMessage(context, R.string.toast_update_success_playlist_name);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateSongInPlaylist();
				if(isBackWhenUpdatePlaylist) context.finish();
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_update_fail_playlist_name);
			}
			DialogManager.closeAddNewPlaylistDialog();
		}else{
			ToastManager.showShortToastMessage(context, R.string.hint_dialog);
		}
	}
	
	/**
	 * The more button of a genre: its popup (type 33) acts on the genre's first song in the
	 * iTunes top songs.
	 */
	protected void showPopupMenuGenre(View v, final Genre genre, final IMoreFunctionLibCallback callback){
		showPopupMenuArtist(v, 33, new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Every item click fetches the genre's first song. Only a non-empty result sets
				// songOnlineSelected and calls viewArtistRelate; a failure does nothing.
				ApiManager.requestFirstMusicGenreItunes(context, genre.getId(), new IApiCallback() {
					@Override
					public void responseSuccess(String response) {
						ArrayList<Song> songList = ParserManager.parserItunesSongResponse(response, 4, genre.getId());
						if(songList.size() > 0){
							songOnlineSelected = songList.get(0);
							callback.viewArtistRelate();
						}
					}
					
					@Override
					public void responseFailWithCode(int statusCode) {
					}
				});
				return true;
			}
		});
	}
	/**
	 * Opens the artist screen with type 35, titleActionBarBase as the title, the song's artist id
	 * as the value, and the stored region id under type_id_nation. Callers set titleActionBarBase
	 * first, as viewArtistRelate does.
	 */
	protected void processViewRelateArtist(){
		if(songOnlineSelected != null){
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(35, ContentBaseFragment.titleActionBarBase, songOnlineSelected.getIdArtist(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
		    gotoActivity(context, ArtistDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Same artist screen, keyed by the album's artist id.
	 */
	protected void processGoToArtist(AlbumOnline albumOnline){
		if(albumOnline != null){
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(35, ContentBaseFragment.titleActionBarBase, albumOnline.getIdArtist(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
		    gotoActivity(context, ArtistDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Album counterpart: type 28 with the album id, opened on MusicDetailScreen.
	 */
	protected void processViewRelateAlbum(){
		if(songOnlineSelected != null){
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(28, ContentBaseFragment.titleActionBarBase, songOnlineSelected.getIdAlbum(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
		    gotoActivity(context, MusicDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Both follow overloads fetch the artist from iTunes by id and store that result, not the
	 * local object.
	 */
	protected void processAddToFollowing(Song songSelected){
		String idArtist = songSelected.getIdArtist();
		requestArtistAndAddToFollowing(idArtist);
	}
	protected void processAddAlbumToFavorite(Song songSelected){
		String idAlbum = songSelected.getIdAlbum();
		requestAlbumAndAddToFavorite(idAlbum);
	}
	protected void processAddToFollowing(AlbumOnline albumSelected){
		String idArtist = albumSelected.getIdArtist();
		requestArtistAndAddToFollowing(idArtist);
	}
	/**
	 * Stores the album as given, with the current time as its add date; only -1 counts as failure.
	 */
	protected void processAddToFavoriteAlbum(AlbumOnline albumSelected){
		if(albumSelected != null){
			albumSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			long code = DatabaseManager.instance(context).insertAlbumFavoriteOnline(albumSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.action_add_albums_favorite_success);
				sendBroadcastUpdateFollowing();
			}else{
				ToastManager.showShortToastMessage(context, R.string.action_add_albums_favorite_fail);
			}	
		}
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * On success, the parsed artist is stored, a toast reports the insert code, the dialog closes
	 * and following screens are told to refresh. On failure, only a toast is shown and the dialog
	 * closes.
	 */
	protected void requestArtistAndAddToFollowing(String  idArtist){
		ApiManager.requestItuneArtistInfo(context, idArtist, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube artist = ParserManager.parserItunesArtistInfoResponse(response);
				long code = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(artist);
				ToastManager.showShortToastConfirmWithDatabase(context, code
						, R.string.toast_itunes_request_success
						, R.string.toast_itunes_request_fail);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateFollowing();
				
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.toast_itunes_request_fail);
				DialogManager.closeMoreFunctionDialog();
			}
		});
	}
	/**
	 * Album version of the same fetch-then-store flow, writing to the favourite albums.
	 */
	protected void requestAlbumAndAddToFavorite(String idAlbum){
		ApiManager.requestItuneAlbumInfo(context, idAlbum, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				AlbumOnline album = ParserManager.parserItunesAlbumFavoriteResponse(response);
				long code = DatabaseManager.instance(context).insertAlbumFavoriteOnline(album);
				ToastManager.showShortToastConfirmWithDatabase(context, code
						, R.string.toast_itunes_request_success
						, R.string.toast_itunes_request_fail);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateFollowing();
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.toast_itunes_request_fail);
				DialogManager.closeMoreFunctionDialog();
			}
		});
	}
	
	/**
	 * Both method names lead to the same SoundCloud more-songs dialog.
	 */
	public void processMoreSongs(Song song){
		processSearchMoreSongSoundCloud(song);
	}
	protected void processMoreSongsFromSoundCloud(Song song){
		processSearchMoreSongSoundCloud(song);
	}
	/**
	 * option3 must be non-empty and contain "itune" to count as a store link. It then opens in
	 * MusicSoundCloudScreenActivity rather than an outside browser.
	 */
	public void processDownloadOnITunes(Song song){
		String linkiTunes = song.getOption3();
		if( linkiTunes.length() > 0 && linkiTunes.contains("itune")){
			gotoWebPageNew(linkiTunes);
		}else{
			ToastManager.showShortToastMessage(context, R.string.toast_no_download_online);
		}
	}
	/**
	 * moreSongsSeed keeps the seed song so the row click can title the queue with it. The shared
	 * static result list is cleared before the dialog receives it to fill.
	 */
	protected void processSearchMoreSongSoundCloud(Song song){
		moreSongsSeed = song;
		if(dialogMusicOnlineCustom != null) dialogMusicOnlineCustom.dismiss();
		songSearchListWillPlay.clear();
		
		dialogMusicOnlineCustom = new DialogMoreSongCustom(context
				, songSearchListWillPlay
				, song
				, onClickRowSearchMoreSongDialog
				, onMoreFunctionSearchSongListener
				, 39);
		dialogMusicOnlineCustom.show();
		DialogManager.closeMoreFunctionDialog();
	}
	/**
	 * Replaces any open search dialog. Type 37 matches the type that the row click passes to
	 * playSong, with querySearch used as both title and value.
	 */
	protected void processSearchSongOnline(String query){
		querySearch = query;
		if(dialogSearchMusicOnline != null) dialogSearchMusicOnline.dismiss();
		songSearchListWillPlay.clear();
		
		dialogSearchMusicOnline = new DialogSearchMusicOnline(context
				, songSearchListWillPlay
				, query
				, onClickSearchMusicOnline
				, onMoreFunctionSearchSongListener
				, 37);
		dialogSearchMusicOnline.show();
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**
	 * The seed title is passed both as title and as value, with type 39 matching the dialog. The
	 * queue broadcast is sent after playSong so receivers see the new list. The queue is a copy
	 * of the results, so the next search or more-songs dialog, which refill them, leaves it.
	 */
	private AdapterView.OnItemClickListener onClickRowSearchMoreSongDialog =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			playSong(new ArrayList<Song>(ContentBaseFragment.songSearchListWillPlay)
					, position
					, 39
					, moreSongsSeed.getTitle()
					, moreSongsSeed.getTitle());
			sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_UPDATE_QUEUE_TOPMUSIC");
			if(dialogMusicOnlineCustom != null) dialogMusicOnlineCustom.dismiss();
		}
	};
	/**
	 * Plays a copy of the results from the clicked row, so a later search that clears the shared
	 * list leaves the queue intact.
	 */
	private AdapterView.OnItemClickListener onClickSearchMusicOnline =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			playSong(new ArrayList<Song>(ContentBaseFragment.songSearchListWillPlay)
					, position
					, 37
					, querySearch
					, querySearch);
			sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_UPDATE_QUEUE_TOPMUSIC");
			if(dialogSearchMusicOnline != null) dialogSearchMusicOnline.dismiss();
		}
	};
	
	private View.OnClickListener onMoreFunctionSearchSongListener = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			// The tag must have at least two comma-separated parts, with the row index second; for
			// example "x,3" selects item 3 of songSearchListWillPlay. In showPopupMenuSong, type 3
			// and the queue flag both hide the delete entry.
			String valueTag = (String) v.getTag();
			String[] arrValueTag = valueTag.split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			songOnlineSelected =  songSearchListWillPlay.get(positionMoreFunction);
			final int typeMoreFunctionVideo = 3;
			showPopupMenuSong(v, typeMoreFunctionVideo, onMenuOnlineSongListener, true);
		}
	};
	protected PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Each entry acts on songOnlineSelected, which the more button set just before the
			// popup opened. Share looks up a YouTube video rather than using the song's own link.
			// Returning true marks every click as handled.
			switch (item.getItemId()) {
				case R.id.menu_add_to_playlist:
					processAddToPlaylist(songOnlineSelected);
					break;
					case R.id.menu_add_to_favorite:
						processAddToFavorite(songOnlineSelected);
						break;
					case R.id.menu_add_album_to_favorite:
						processAddAlbumToFavorite(songOnlineSelected);
						break;
					case R.id.menu_view_relate_album:
						processViewRelateAlbum();
						break;
					case R.id.menu_share:
						processRequestAndShareSongYoutube(songOnlineSelected);		
						break;
					case R.id.menu_download_online:
						processDownloadOnITunes(songOnlineSelected);
						break;
					case R.id.menu_moresongs:
						processMoreSongs(songOnlineSelected);
						break;
					default:
						break;
				}
			return true;
		}
	};
	protected IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

		@Override
		public void viewLyrics() {
		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist(songOnlineSelected);
		}

		@Override
		public void addToFavorite() {
			processAddToFavorite(songOnlineSelected);
			
		}

		@Override
		public void shareMusicOnline() {
			processShareSongSoundCloud(songOnlineSelected);		
		}

		@Override
		public void deleteSong() {
		}

		@Override
		public void playVideo() {
		}

		@Override
		public void addToQueue() {
		}

		@Override
		public void addToPlayNext() {
		}

		@Override
		public void autoCachedSongs() {
		}

		@Override
		public void moreSongs() {
			processMoreSongs(songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {
			processAddToFollowing(songOnlineSelected);
		}

		@Override
		public void viewArtistRelate() {
			// The title is formatted with the song title and stored in titleActionBarBase before
			// processViewRelateArtist reads it for the bundle; swapping the two lines would send
			// the previous title.
			titleActionBarBase = context.getString(R.string.popup_view_relate_artist, songOnlineSelected.getTitle());
			processViewRelateArtist();
		}

		@Override
		public void viewAlbumRelate() {
			// Same ordering for the album screen's title.
			titleActionBarBase = context.getString(R.string.popup_view_relate_album, songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}

		@Override
		public void downloadITunes() {
			DialogManager.closeMoreFunctionDialog();
			processDownloadOnITunes(songOnlineSelected);
			
		}
	};
	/**
	 * The more button of an online song row: the actions of iMoreFunctionSongOnlineCallback, and
	 * the album favourite, on songOnlineSelected.
	 */
	protected void showMoreFunctionSongOnlineDialog(){
		// The switch works on actions[which], so a dialog index maps to a string id; for example,
		// index 5 is menu_add_album_to_favorite. The default case catches the last entry, the
		// iTunes download.
		final int[] actions = {R.string.menu_add_to_playlist, R.string.menu_add_to_favorite, R.string.menu_share
				, R.string.menu_moresongs, R.string.menu_follow_artist, R.string.menu_add_album_to_favorite
				, R.string.menu_view_related_artist, R.string.menu_view_relate_album, R.string.menu_download_online};
		showMoreFunctionDialog(songOnlineSelected.getTitle(), actions, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				switch (actions[which]) {
					case R.string.menu_add_to_playlist:
						iMoreFunctionSongOnlineCallback.addToPlaylist();
						break;
					case R.string.menu_add_to_favorite:
						iMoreFunctionSongOnlineCallback.addToFavorite();
						break;
					case R.string.menu_share:
						iMoreFunctionSongOnlineCallback.shareMusicOnline();
						break;
					case R.string.menu_moresongs:
						iMoreFunctionSongOnlineCallback.moreSongs();
						break;
					case R.string.menu_follow_artist:
						iMoreFunctionSongOnlineCallback.addArtistToFollowing();
						break;
					case R.string.menu_add_album_to_favorite:
						processAddAlbumToFavorite(songOnlineSelected);
						break;
					case R.string.menu_view_related_artist:
						iMoreFunctionSongOnlineCallback.viewArtistRelate();
						break;
					case R.string.menu_view_relate_album:
						iMoreFunctionSongOnlineCallback.viewAlbumRelate();
						break;
					default:
						iMoreFunctionSongOnlineCallback.downloadITunes();
						break;
				}
			}
		});
	}
	/**
	 * A list of actions; a pick closes it and calls the callback with the index of the action.
	 */
	protected void showMoreFunctionDialog(String title, int[] actions, MaterialDialog.ListCallback callback){
		String[] labels = new String[actions.length];
		for (int i = 0; i < actions.length; i++) {
			labels[i] = context.getString(actions[i]);
		}
		new MaterialDialog.Builder(context).title(title).items(labels).itemsCallback(callback).show();
	}
	private DialogCommentCustom dialogCommentCustom;
	/**
	 * Submitting a query searches videos, records the key, broadcasts it and shows an
	 * interstitial. Each text change rebuilds mSuggestionsAdapter from the stored keys, and
	 * returning false leaves the SearchView to handle the change as usual.
	 */
	SearchView.OnQueryTextListener onQueryYoutubeTextListener = new SearchView.OnQueryTextListener() {
		public boolean onQueryTextSubmit(String query) {
			processGetDataForSearchYoutubeQuery(query);
			sendBroadcastUpdateKeySearch();
			
			AdsManager.getInstance(context).loadAndDisplayInterstitial();
			return true;
		}
		public boolean onQueryTextChange(String query) {
			getKeySearchByQuery(query);
			return false;
		}
	};
  	protected SuggestionsAdapter mSuggestionsAdapter;
  	protected SearchView searchView;
  	/**
  	 * A click reads the suggest_text_1 column of the row and submits it as the query, so the
  	 * search listener runs as it does for a typed submit. mSuggestionsAdapter must already be set,
  	 * which getKeySearchByQuery does.
  	 */
  	SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {

		public boolean onSuggestionSelect(int position) {
			return false;
		}

		public boolean onSuggestionClick(int position) {
			Cursor cursor = (Cursor) mSuggestionsAdapter.getItem(position);
			String query = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
			
			searchView.setQuery(query, true);
			return true;
		}
	};
	
	/**
	 * Any failure here is logged, and the menu does not open. Examples are a tag without a second
	 * part, a non-numeric index, or an index past the end of youtubeSearchList.
	 */
	private View.OnClickListener onMoreFunctionVideoListener = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			try {
				String valueTag = (String) v.getTag();
				String[] valueTagArr = valueTag.split(",");
				positionMoreFunction = Integer.valueOf(valueTagArr[1]);
				mediaKind = 2;
				songYoutubeSelected =  youtubeSearchList.get(positionMoreFunction);
				DialogManager.showMoreFunctionVideoDialog(context
						, songYoutubeSelected.getTitle()
						, 3
						, iMoreFunctionVideoCallback);
			} catch (Exception e) {
				SmartLog.e("Error more function youtube: " + e.toString());
			}
		}
	};
	/**
	 * Order matters: the results are copied into YoutubeRelatedFragment before setValueForPlayNow,
	 * whose bounds check and current-song pick read that list. The dialog's page token is stored
	 * alongside, and type 5 with the query as title and value marks the list as a search.
	 */
	private AdapterView.OnItemClickListener onClickYoutubeSearchDialog =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			processAssignListYoutubeSong(youtubeSearchList);
			YoutubeRelatedFragment.tokenPageLoadmore = dialogSearchCustom.getTokenPage();
			typeLibSelected = 5;
			valueLibSelected = querySearch;
			titleActionBar = querySearch;
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
			sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
			dialogSearchCustom.dismiss();
		}
	};
	/**
	 * Video action handlers that act on songYoutubeSelected, which the more button sets before the
	 * dialog opens.
	 */
	protected IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		@Override
		public void viewInfo() {
			actionInfo(songYoutubeSelected);
		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}

		@Override
		public void addToFavorite() {
			processAddToFavoriteYoutube();
		}

		@Override
		public void shareVideo() {
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(context.getString(R.string.dialog_share_video_title),linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void deleteSong() {
		}

		@Override
		public void addToMarkReview() {
			processAddToMarkReviewYoutube();
		}

		@Override
		public void addToFollowing() {
			processAddToFollowing();
		}
	};
	
	/**
	 * Each dialog is held so that creating a new one dismisses the previous instance of its kind.
	 */
	protected DialogSearchCustom dialogSearchCustom;
	private DialogMoreSongCustom dialogMusicOnlineCustom;
	private DialogSearchMusicOnline dialogSearchMusicOnline;
	private DialogTimer dialogTimer = null;
	
	/**
	 * Fills MusicPlayerMainFragment's queue and order, then starts the service only for an index
	 * in range. Example: a 3-song list with order 3 resets the order to 0 and plays nothing,
	 * although the list is still stored. prevOrderSongPlaying is updated only after the start call
	 * returns.
	 */
	protected void playSong(ArrayList<Song> songListWillPlay, int orderSongPlaying){
		MusicPlayerMainFragment.songListWillPlay = songListWillPlay;
		MusicPlayerMainFragment.orderSongPlaying = orderSongPlaying;
		if(MusicPlayerMainFragment.orderSongPlaying < MusicPlayerMainFragment.songListWillPlay.size()
				&& MusicPlayerMainFragment.songListWillPlay.size() > 0
				&& MusicPlayerMainFragment.orderSongPlaying >= 0){
			try {
				startAudioPlayService();
				MusicPlayerMainFragment.prevOrderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
			} catch (Exception e) {
				SmartLog.e(getString(R.string.toast_play_song_fail));
				ToastManager.showShortToastMessage(context, R.string.toast_play_song_fail);
			}
		}else{
			MusicPlayerMainFragment.orderSongPlaying = 0;
		}
	}
	
	/**
	 * Stores the title, type and value in MusicPlayerMainFragment before queuing, so they describe
	 * the list being queued.
	 */
	public void playSong(ArrayList<Song> songListWillPlay, int orderSongPlaying, int typeLibSelected
			, String titleActionBar, String valueLibSelected){
		MusicPlayerMainFragment.titleActionBar = titleActionBar;
		MusicPlayerMainFragment.typeLibSelected = typeLibSelected;
		MusicPlayerMainFragment.valueLibSelected = valueLibSelected;
		playSong(songListWillPlay, orderSongPlaying);
	}
	
	/**
	 * With shuffle on, the shuffle preference is saved and a random start index from
	 * StringUtility.getRandomSong replaces the given one.
	 */
	protected void playSongBase(ArrayList<Song> songListWillPlay, int orderSongPlaying, int typeLibSelected
			, String titleActionBar, String valueLibSelected, boolean isSuffle){
		if(isSuffle){
			SharedPreferenceManager.getInstance(context).setValueShuffle(isSuffle);
			orderSongPlaying = StringUtility.getRandomSong(songListWillPlay.size());
		}
		playSong(songListWillPlay, orderSongPlaying, typeLibSelected, titleActionBar, valueLibSelected);
	}
	
	/**
	 * Video search without the IS_MUSIC check or the 50-character cut.
	 */
	public void processGetDataForSearchYoutubeQuery(String query){
		querySearch = query;
		youtubeSearchList.clear();
		createDialogSearchYoutubeCustom(query, youtubeSearchList, null, onClickYoutubeSearchDialog);
		processInsertSearchQuery(query);
	}
	
	/**
	 * The dialog receives youtubeSearchList, which the more button and the row click later index,
	 * so rows must match that list's order.
	 */
	private void createDialogSearchYoutubeCustom(String query
			, ArrayList<SongYoutube> youtubeHistoryList
			, View.OnClickListener onCleanHistoryClick
			, AdapterView.OnItemClickListener onClickYoutubeSearch) {
		if(dialogSearchCustom != null) dialogSearchCustom.dismiss();
		dialogSearchCustom = new DialogSearchCustom(context
				, query
				, youtubeHistoryList
				, onClickYoutubeSearch
				, onMoreFunctionVideoListener);
		dialogSearchCustom.show();
	}
	
	/**
	 * Unlike processAddToFavorite, the favourites broadcast goes out after the dialog closes,
	 * whatever the outcome and even with no selection.
	 */
	private void processAddToFavoriteYoutube(){
		if(songYoutubeSelected != null){
			songYoutubeSelected.setMarkWatch(1);
			long code = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.toast_add_success_database);
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_add_fail_database);
			}	
		}
		DialogManager.closeMoreFunctionDialog();
		sendBroadcastUpdateFavoriteYoutube();
	}
	
	/**
	 * Sets mark 3 without the add-date stamp that processAddToMarkReview sets.
	 */
	private void processAddToMarkReviewYoutube(){
		if(songYoutubeSelected != null){
			songYoutubeSelected.setMarkWatch(3);
			long code = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(code != -1){
				ToastManager.showShortToastMessage(context, R.string.toast_add_success_mark_database);
			}else{
				ToastManager.showShortToastMessage(context, R.string.toast_add_fail_mark_database);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	
	/**
	 * An empty title counts as no information: a toast is shown and the more-function dialog stays
	 * open.
	 */
	private void actionInfo(SongYoutube song){
		if(song != null && !"".equals(song.getTitle())){
			createDialogInfoCustom(song);
			DialogManager.closeMoreFunctionDialog();
		}else{
			ToastManager.showShortToastMessage(context, R.string.toast_infomation_empty);
		}
	}
	/**
	 * The broadcasts below carry fixed action strings, and their receivers decide what each one
	 * means. This method takes its own context argument, so a caller can send from another
	 * context.
	 */
	public void sendBroadcastUpdateSearch(Context context){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_SEARCH_MORE_SONG_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastStatusSong(String value){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_SONG_PLAYING_TOPMUSIC");
		intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_SONG_PLAYING_TOPMUSIC", value);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * Each player command is an action string sent to MusicPlayerService through startService.
	 * Play, resume, skip and prev first show the progress dialog; pause does not.
	 */
	public void startAudioPlayService(){
		DialogManager.showSimpleProgressDialog(context);
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.alrozo.itubemusic.musicplayercore.action.PLAY");
		context.startService(intent);
	}
	protected void startAudioResumeService(){
		DialogManager.showSimpleProgressDialog(context);
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.alrozo.itubemusic.musicplayercore.action.RESUME");
		context.startService(intent);
	}
	protected void skipService(){
		DialogManager.showSimpleProgressDialog(context);
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.alrozo.itubemusic.musicplayercore.action.SKIP");
		context.startService(intent);
	}
	protected void prevService(){
		DialogManager.showSimpleProgressDialog(context);
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.alrozo.itubemusic.musicplayercore.action.PREV");
		context.startService(intent);
	}
	
	public void pauseAudioPlayService(){
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.alrozo.itubemusic.musicplayercore.action.PAUSE");
		context.startService(intent);
	}
	public void sendBroadcastBackFragment(){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_BACK_FRAGMENT_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastUpdateSongInPlaylist(){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastUpdateFollowing(){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_FOLLOWING_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastUpdateFavoriteYoutube(){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastUpdateKeySearch(){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TOPMUSIC");
		context.sendBroadcast(intent);
	}
	public void sendBroadcastYoutubeSong(String value){
		// Sent only when there is a current video with a non-empty id.
		if(YoutubeRelatedFragment.youtubeCurrentSong != null
				&& YoutubeRelatedFragment.youtubeCurrentSong.getSongId().length() > 0){
			Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC");
			intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TOPMUSIC", value);
			context.sendBroadcast(intent);
		}
	}
	public void sendBroadcastYoutubeSongUI(String value){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TOPMUSIC");
		intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_UI_TOPMUSIC", value);
		context.sendBroadcast(intent);
	}
	protected void sendBroadcastPlayPauseYoutube(String value){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TOPMUSIC");
		intent.putExtra("com.alrozo.itubemusic.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_TOPMUSIC", value);
		context.sendBroadcast(intent);
	}
	protected void sendBroadcastFullScreen(String value){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_FULL_SCREEN_TOPMUSIC");
		intent.putExtra("com.alrozo.itubemusic.VALUE_FULL_SCREEN_TOPMUSIC", value);
		context.sendBroadcast(intent);
	}
	public void sendBroadcastViewDrag(String value){
		Intent intent = new Intent("com.alrozo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TOPMUSIC");
		intent.putExtra("com.alrozo.itubemusic.VALUE_VIEW_DRAG_PLAY_TUBE_TOPMUSIC", value);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The repeat and shuffle buttons of a player (the video panel, the music player), which the
	 * subclass looks up.
	 */
	protected ImageButton shuffleBtn;
	protected ImageButton repeatBtn;

	/**
	 * shuffleBtn and repeatBtn are not assigned in this class, so a subclass must set both first.
	 * Any repeat value other than NONE and ALL shows the repeat-one icon.
	 */
	protected void updateStatusButtonRepeatShuffle() {
		// shuffle
		if (SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_OFF)
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_off);
		else
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_on);

		// button repeat
		if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_NONE)
			repeatBtn.setImageResource(R.drawable.ic_repeat_none);
		else if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL)
			repeatBtn.setImageResource(R.drawable.ic_repeat_all);
		else
			repeatBtn.setImageResource(R.drawable.ic_repeat_one);
	}

	/**
	 * Toggles the stored shuffle value between on and off, and updates the icon and the toast to
	 * match.
	 */
	protected void clickShuffleSong() {
		if (SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_OFF) {
			SharedPreferenceManager.getInstance(context).setValueShuffle(
					ConstantConfig.STATUS_SHUFFLE_ON);
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_on);
			ToastManager.showShortToastMessage(context,
					R.string.toast_shuffle_on);
		} else {
			SharedPreferenceManager.getInstance(context).setValueShuffle(
					ConstantConfig.STATUS_SHUFFLE_OFF);
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_off);
			ToastManager.showShortToastMessage(context,
					R.string.toast_shuffle_off);
		}
	}

	/**
	 * Cycles repeat from NONE to ALL to ONE and back to NONE. Any stored value other than NONE or
	 * ALL counts as ONE and moves to NONE.
	 */
	protected void clickRepeatSong() {
		if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_NONE) {
			SharedPreferenceManager.getInstance(context).setValueRepeat(
					ConstantConfig.STATUS_REPEAT_ALL);
			repeatBtn.setImageResource(R.drawable.ic_repeat_all);
			ToastManager.showShortToastMessage(context,
					R.string.toast_repeat_all);
		} else if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL) {
			SharedPreferenceManager.getInstance(context).setValueRepeat(
					ConstantConfig.STATUS_REPEAT_ONE);
			repeatBtn.setImageResource(R.drawable.ic_repeat_one);
			ToastManager.showShortToastMessage(context,
					R.string.toast_repeat_one);
		} else {
			SharedPreferenceManager.getInstance(context).setValueRepeat(
					ConstantConfig.STATUS_REPEAT_NONE);
			repeatBtn.setImageResource(R.drawable.ic_repeat_none);
			ToastManager.showShortToastMessage(context,
					R.string.toast_repeat_none);
		}
	}

	/**
	 * Any open timer dialog is dismissed before a new one is shown.
	 */
	public void actionSleepTime(){
		if(dialogTimer != null) dialogTimer.dismiss();
		dialogTimer = new DialogTimer(context); 
		dialogTimer.show();
	}
	
	/**
	 * Stores the query with the current time in milliseconds and 0 as its third field, and returns
	 * the insert code.
	 */
	public long processInsertSearchQuery(String query) {
		Search rowModelSearch = new Search(query, String.valueOf(System.currentTimeMillis()), 0);
		return DatabaseManager.instance(context).insertSearchKey(rowModelSearch);
	}
	
	protected void processPlayVideo(int typeLibSelected, String titleActionBar, String valueLibSelected, int typePlaylist){	
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, 0);
	    bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}
	/**
	 * Same as the no-argument processPlayVideoForListSong, but with explicit values and the
	 * current querySearch added under value_query_search.
	 */
	protected void processPlayVideoForListSong(int typeLibSelected, String titleActionBar, String valueLibSelected, int typePlaylist){	
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, positionMoreFunction);
	    bundle.putInt("type_playlist", typePlaylist);
	    bundle.putString("value_query_search", querySearch);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}
	/**
	 * Replaces the contents of the shared YoutubeRelatedFragment list in place, and its ids. The
	 * source must not be that same list, because it is cleared before the copy loop reads it.
	 */
	protected void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube, HashMap<String, String> idTopYoutubeMap ) {
		YoutubeRelatedFragment.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
		YoutubeRelatedFragment.songLoadmoreList.clear();
		for (SongYoutube songYoutube : listSongYoutube) {
			YoutubeRelatedFragment.songLoadmoreList.add(songYoutube);
		}
	}
	/**
	 * Unlike the two-argument version, this leaves idLoadmoreMap as it is; the same-list rule
	 * applies here too.
	 */
	public void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube) {
		YoutubeRelatedFragment.songLoadmoreList.clear();
		for (SongYoutube songYoutube : listSongYoutube) {
			YoutubeRelatedFragment.songLoadmoreList.add(songYoutube);
		}
	}
	/**
	 * Both converters return new lists in the same order; an empty input gives an empty list.
	 */
	public ArrayList<Song> convertSongYoutubeListToSongList(ArrayList<SongYoutube> songYoutubeList) {
		ArrayList<Song> songList = new ArrayList<Song>();
		if(songYoutubeList.size() > 0){
			for (SongYoutube songYoutube : songYoutubeList) {
				songList.add(DaoSongOnline.convertSongYoutubeToSong(songYoutube));
			}
		}
		return songList;
	}
	public ArrayList<SongYoutube> convertSongListToSongYoutubeList(ArrayList<Song> songList) {
		ArrayList<SongYoutube> songListYoutube = new ArrayList<SongYoutube>();
		if(songList.size() > 0){
			for (Song song : songList) {
				songListYoutube.add(DaoSongYoutube.convertSongToSongYoutube(song));
			}
		}
		return songListYoutube;
	}
	
	/**
	 * Each stored key becomes one cursor row made of its index and its text; for example, keys "a"
	 * and "b" give rows ("0","a") and ("1","b"). Every call replaces mSuggestionsAdapter with a
	 * new adapter, which is also returned.
	 */
	public SuggestionsAdapter getKeySearchByQuery(String query) {
		ArrayList<Search> listKeySearch = (ArrayList<Search>) DatabaseManager.instance(context).getAllKeySearchByQuery(query);
		MatrixCursor cursor = new MatrixCursor(SuggestionsAdapter.COLUMNS);
		 for (int i = 0; i < listKeySearch.size(); i++) {
			 cursor.addRow(new String[] {String.valueOf(i), listKeySearch.get(i).getSearchValue()});
		 }
		 mSuggestionsAdapter = new SuggestionsAdapter(context, cursor);
		 return mSuggestionsAdapter;
	}
	
	/**
	 * overridePendingTransition must come right after startActivity to apply to that launch.
	 * Both go through this.context, so a detached helper can use them too.
	 */
	public void gotoActivity(Context context, Class<?> cla)
	{
		Intent intent = new Intent(context, cla);
		this.context.startActivity(intent);
		this.context.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public void gotoActivity(Context context, Class<?> cla, Bundle bundle)
	{
		Intent intent = new Intent(context, cla);
		intent.putExtras(bundle);
		this.context.startActivity(intent);
		this.context.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Uses the fragment's own startActivity and getActivity, so the fragment must be attached.
	 * Unlike gotoActivity, it does not go through the context field.
	 */
	protected void gotoWebPage(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	/**
	 * Opens the URL inside the app, passing it under the urlSoundCloud key.
	 */
	protected void gotoWebPageNew(String url) {
		 Bundle bundle = new Bundle();
	     bundle.putString("urlSoundCloud", url);
	     gotoActivity(context, MusicSoundCloudScreenActivity.class, bundle);
	}
	
	/**
	 * Runs three rounds of clearing soft references and synchronous finalization through
	 * VMRuntimeHack, then the standard finalization and collection requests. It is called from
	 * both onDestroyView and onDestroy.
	 */
	protected void freeMem() {
		SmartLog.i(tag, "freeMem");
		VMRuntimeHack runtime = VMRuntimeHack.getRuntime();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	protected void initHeap() {
		// 4194304 bytes is 4 MiB, requested as the minimum heap size on each onCreateView.
		VMRuntimeHack.getRuntime().setMinimumHeapSize(4194304L);
		
	}
    @Override
    public void onStop() {   	
    	super.onStop();
    }

	@Override
	public void onDestroyView() {
		// freeMem runs before super.onDestroyView.
		freeMem();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// An exception in any step is logged and swallowed, and the steps after it in the block
		// are skipped.
		try{
			if(uiHelper != null) uiHelper.onDestroy();
			freeMem();
			super.onDestroy();
		}catch(Exception ex){
			SmartLog.e(ex.toString());
		}
    }
	
  	/**
  	 * Starts from the YouTube menu resource and adjusts by type. Type 0 hides favourite and titles
  	 * delete as history, 1 titles it as favourite, and 2 to 4 hide delete. Album favourite,
  	 * related album, iTunes download and share end hidden for every type, and only type 7 shows
  	 * more songs and related artist.
  	 */
  	protected void showPopupMenuSongYoutube(View v, int typeMoreFunctionVideo, PopupMenu.OnMenuItemClickListener onMenuSongListener){
  		PopupMenu popup = new PopupMenu(context, v);
  		popup.getMenuInflater().inflate(R.menu.menu_more_function_youtube, popup.getMenu());
  		MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.menu_add_to_playlist);
  		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.menu_add_to_favorite);
  		MenuItem addToFollowingMenu = popup.getMenu().findItem(R.id.menu_add_album_to_favorite);
  		MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.menu_view_relate_album);
  		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.menu_playlist_view_related_artist);
  		MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.menu_delete_from_list);
  		MenuItem shareSongMenu = popup.getMenu().findItem(R.id.menu_share);
  		MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.menu_download_online);
  		MenuItem moreSongMenu = popup.getMenu().findItem(R.id.menu_moresongs);
  		switch (typeMoreFunctionVideo) {
		case 0:
			addToFavoriteMenu.setVisible(false);
			deleteSongMenu.setTitle(context.getString(R.string.menu_delete_history));
			break;
			case 1:
				addToFavoriteMenu.setVisible(true);
				deleteSongMenu.setTitle(context.getString(R.string.menu_delete_favorite));
				break;
			case 2:
				addToPlaylistMenu.setTitle(context.getString(R.string.menu_add_to_playlist));
				deleteSongMenu.setVisible(false);
				break;
			case 3:
				deleteSongMenu.setVisible(false);
				break;
			case 4:
				deleteSongMenu.setVisible(false);
				break;
			case 5:
				addToPlaylistMenu.setTitle(context.getString(R.string.menu_add_to_playlist));
				break;

		default:
			break;
		}
  		addToFollowingMenu.setVisible(false);//add follow is always hidden
  		viewAlbumRelateMenu.setVisible(false);
  		viewArtistRelateMenu.setVisible(false);
  		downloadITunesMenu.setVisible(false);
  		if(typeMoreFunctionVideo == 7){
  			moreSongMenu.setVisible(true);
  			viewArtistRelateMenu.setVisible(true);
  		}else{
  			moreSongMenu.setVisible(false);
  			viewArtistRelateMenu.setVisible(false);
  		}
  		shareSongMenu.setVisible(false);
  		popup.setOnMenuItemClickListener(onMenuSongListener);
  		popup.show();
	}
  	/**
  	 * Needs songOnlineSelected to be set. The type sets favourite and delete first, then typeSong
  	 * 1 hides download and typeSong 0 shows it. Related album, album favourite and share end
  	 * hidden whatever came before, delete is hidden for a queue, and only type 7 shows related
  	 * artist. Example: a type 3 queue row for a typeSong 0 song shows download but no delete.
  	 */
  	protected void showPopupMenuSong(View v, int typeMoreFunctionVideo, PopupMenu.OnMenuItemClickListener onMenuSongListener, boolean isQueue){
  		PopupMenu popup = new PopupMenu(context, v);
  		popup.getMenuInflater().inflate(R.menu.menu_more_function_youtube, popup.getMenu());
  		MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.menu_add_to_playlist);
  		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.menu_add_to_favorite);
  		MenuItem addToFollowingMenu = popup.getMenu().findItem(R.id.menu_add_album_to_favorite);
  		MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.menu_view_relate_album);
  		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.menu_playlist_view_related_artist);
  		MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.menu_delete_from_list);
  		MenuItem shareSongMenu = popup.getMenu().findItem(R.id.menu_share);
  		MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.menu_download_online);
  		MenuItem moreSongMenu = popup.getMenu().findItem(R.id.menu_moresongs);
  		switch (typeMoreFunctionVideo) {
			case 0:
				addToFavoriteMenu.setVisible(false);
				deleteSongMenu.setVisible(true);
				break;
			case 1:
				deleteSongMenu.setVisible(true);
				break;
			case 2:
				deleteSongMenu.setVisible(false);
				break;
			case 3:
				deleteSongMenu.setVisible(false);
				break;
			case 6:
				downloadITunesMenu.setVisible(false);
				deleteSongMenu.setVisible(false);
				break;
			case 8:
				shareSongMenu.setVisible(false);
				downloadITunesMenu.setVisible(false);
				deleteSongMenu.setVisible(true);
				break;
		default:
			break;
		}
  		if(songOnlineSelected.getTypeSong() == 1){
  			viewAlbumRelateMenu.setVisible(false);
  			shareSongMenu.setVisible(false);
  			downloadITunesMenu.setVisible(false);
  		}else {
  			if(songOnlineSelected.getTypeSong() == 0){
  				downloadITunesMenu.setVisible(true);
  			}
  			if(typeMoreFunctionVideo != 6){
  				viewAlbumRelateMenu.setVisible(true);
  			}
		}
  		addToFollowingMenu.setVisible(false);
  		viewAlbumRelateMenu.setVisible(false);
  		viewArtistRelateMenu.setVisible(false);
  		if(isQueue){
  			deleteSongMenu.setVisible(false);
  		}
  		if(typeMoreFunctionVideo == 7){
  			viewArtistRelateMenu.setVisible(true);
  		}else{
  			viewArtistRelateMenu.setVisible(false);
  		}
  		shareSongMenu.setVisible(false);
  		popup.setOnMenuItemClickListener(onMenuSongListener);
  		popup.show();
	}
  	
	/**
	 * Uses the favourite-music menu, hides its six looked-up items, then shows some by type. Type
	 * 31 shows delete; 32, 35 and 15 show favourite; 25 shows favourite titled as follow artist;
	 * 26 shows delete titled as unfollow. Types 30 and 2 show playlist add, rename and delete, and
	 * 33 shows related artist. Other types show none of these six items.
	 */
	protected void showPopupMenuArtist(View v, int typeMoreFunctionVideo, PopupMenu.OnMenuItemClickListener onMenuSongListener){
  		PopupMenu popup = new PopupMenu(context, v);
  		popup.getMenuInflater().inflate(R.menu.menu_more_function_yourfavouritemusic, popup.getMenu());
  		MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.menu_add_to_playlist);
  		MenuItem renamePlaylistMenu = popup.getMenu().findItem(R.id.menu_playlist_rename);
  		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.menu_add_to_favorite);
  		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.menu_playlist_view_related_artist);
  		MenuItem deleteMenu = popup.getMenu().findItem(R.id.menu_remove_from_playlist);
  		MenuItem shareArtistMenu = popup.getMenu().findItem(R.id.menu_share_artist);
  		
  		addToPlaylistMenu.setVisible(false);
  		renamePlaylistMenu.setVisible(false);
  		addToFavoriteMenu.setVisible(false);
  		viewArtistRelateMenu.setVisible(false);
  		deleteMenu.setVisible(false);
  		shareArtistMenu.setVisible(false);
  		
  		if(typeMoreFunctionVideo == 31){
  			deleteMenu.setVisible(true);
		}else if(typeMoreFunctionVideo == 32){
			addToFavoriteMenu.setVisible(true);
		}else if(typeMoreFunctionVideo == 35 
				|| typeMoreFunctionVideo == 15){
			addToFavoriteMenu.setVisible(true);
		}else if(typeMoreFunctionVideo == 25){
			addToFavoriteMenu.setVisible(true);
			addToFavoriteMenu.setTitle(context.getString(R.string.menu_follow_artist));
		}else if(typeMoreFunctionVideo == 26){
			deleteMenu.setVisible(true);
			deleteMenu.setTitle(context.getString(R.string.menu_unfollow_artist));
		}else if(typeMoreFunctionVideo == 30
				|| typeMoreFunctionVideo == 2){
			deleteMenu.setTitle(context.getString(R.string.toast_delete_confirm_playlist_name));
			addToPlaylistMenu.setTitle(context.getString(R.string.menu_add_to_playlist));
			deleteMenu.setVisible(true);
			addToPlaylistMenu.setVisible(true);
			renamePlaylistMenu.setVisible(true);
		}else if(typeMoreFunctionVideo == 33){
			viewArtistRelateMenu.setVisible(true);
		}
		
		popup.setOnMenuItemClickListener(onMenuSongListener);
  		popup.show();
	}
  
}

/*
 * Shows a scrolling, paged list of videos in a screen whose list comes from one of three requests:
 * a YouTube channel, the top videos of the stored YouTube region (type 11), or the top iTunes
 * songs of the stored nation (type 8). The fragment builds its state first (intent extras,
 * adapter, broadcast receiver), then its views, then starts the first load. Each API response adds
 * only new song ids to the shared list and stores the next page token. The response also updates
 * the header and, for some types, copies the list into static fields of
 * YoutubePlayerScreeActivity. Scrolling to the end repeats the same request, and a playlist-update
 * broadcast clears all paging state and loads again from the first page.
 */
package com.alrozo.itubemusic.activitiesfragment;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.guicustomize.adapterlistview.YoutubeSongAdapter;
import com.alrozo.itubemusic.guicustomize.loadmore.LoadMoreListView;
import com.alrozo.itubemusic.interfacebase.IDeleteSongCallback;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionVideoCallback;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.managebase.AnalyticsManager;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateSongPlaylistReceiver;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that only hosts MusicYoutubeDetailFragment in its content view and reports a screen
 * view.
 */
public class YoutubeDetailScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // it is added only when the container is empty; otherwise a second copy would stack on
        // top.
        if (fm.findFragmentById(android.R.id.content) == null) {
            MusicYoutubeDetailFragment musicYoutubeDetailFragment = new MusicYoutubeDetailFragment();
            fm.beginTransaction().add(android.R.id.content, musicYoutubeDetailFragment).commit();

        }

        /** Send analytics report */
        AnalyticsManager.getInstance(self);
        AnalyticsManager.setAndSendScreenView("MusicDetail_topmusic");
    }

    /**
     * Fragment that owns the song list, the id set used to skip duplicates, and the page token
     * shared by the first load, load-more, refresh and broadcast reloads.
     */
    public static class MusicYoutubeDetailFragment extends ContentBaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        /**
         * Each screen keeps its own values, so a second screen opened on top leaves them alone.
         * Whichever of onCreate or getExtras runs last sets the values that later reads see.
         */
        private String valueLibSelected = "0";
        public String titleActionBar = "LibMusic";
        /**
         * The defaults here hold only while neither arguments nor intent extras supply values. The
         * activity creates this fragment without arguments, so the intent extras decide.
         */
        public int typeLibSelected = 15;	//select type of library
        public int typePlaylist = 5;
        /**
         * getExtras resets this to 0 each time the intent carries extras.
         */
        public int orderSongPlaying = 0;
        /**
         * Replaced on every load, so only the latest load task is reachable from here.
         */
        private AsyncLongTaskProcess longTaskGetSongFromDatabase;
        /**
         * Kept so onDestroy can cancel the init task.
         */
        private AsyncLongTaskProcess longTaskUpdateUI;

        /**init UI this screen*/
        private LoadMoreListView songYoutubeLoadMoreListView;
        /**
         * Appended by the API callback, cleared by the update broadcast and replaced by sorting.
         * The adapter is handed the new list after each replacement.
         */
        private ArrayList<SongYoutube> songYoutubeLoadMoreList = new ArrayList<SongYoutube>();
        /**
         * Stays null until initData runs in the init task, which is why onResume checks it.
         */
        private YoutubeSongAdapter songYoutubeLoadMoreAdapter = null;
        /**
         * Set to 5 for library type 2 and to 3 otherwise by the more-info click, then read by the
         * delete callback.
         */
        public int typeMoreFunctionVideo = 3;
        private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;
        protected Bundle extras = null;// extras of the activity intent
        private View viewRoot;
        private TextView noSongTxt;

        // loadmore function
        int startIndex = 0;
        /**
         * Page size sent with YouTube requests and added to startIndex after each response.
         */
        int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
        boolean endListTop = false;
        /**
         * Used as a set of song ids already in the list. The values are always empty strings. A
         * copy is handed to the player activity.
         */
        private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
        /**
         * Next-page token parsed from the last response and sent with the next YouTube request.
         * The empty string means the first page.
         */
        private String tokenPageAuthor = "";

        /**
         * Create new instance
         * @param typeLibSelected
         * @param valueLibSerlected
         * @return
         */
        public static MusicYoutubeDetailFragment newInstance(int typeLibSelected, String valueLibSerlected) {
            // Arguments saved here are read back in onCreate. Without a header value,
            // titleActionBar falls back to TITLE_HEADER_DEFAULT.
            MusicYoutubeDetailFragment myFragment = new MusicYoutubeDetailFragment();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * Create new instance
         * @param typeLibSelected
         * @param valueLibSerlected
         * @param valueHeader
         * @return
         */
        public static MusicYoutubeDetailFragment newInstance(int typeLibSelected, String valueLibSerlected, String valueHeader) {
            MusicYoutubeDetailFragment myFragment = new MusicYoutubeDetailFragment();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            args.putString("titleActionBar", valueHeader);
            myFragment.setArguments(args);
            return myFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are null when the fragment is built with its no-argument constructor, as
            // the hosting activity does, so the field initializers stay in effect.
            Bundle args = getArguments();
            if (args != null) {
                typeLibSelected = args.getInt("typeLibSelected", 15);
                valueLibSelected = args.getString("valueLibSelected", "0");
                titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }

        @Override


        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            /** ui fragment */
            uiHelper = new UiLifecycleHelper(context, callback);
            // The saved state is forwarded so the UI lifecycle helper can restore its own session.
            uiHelper.onCreate(savedInstanceState);

            this.inflater = inflater;
            viewRoot = inflater.inflate(R.layout.fragment_music_list, container, false);

            // Setup runs through a task, so the view returned below is still empty until that
            // task's after step builds and fills the list.
            initUIDataThread(viewRoot);

            /** Send analytics report */
            AnalyticsManager.getInstance(context);
            AnalyticsManager.setAndSendScreenView("PlayYoutube_topmusic");

            return viewRoot;
        }

        /**
         * Init ui and data
         * @param view current view
         */
        private void initUIDataThread(View view) {
            // The handle is stored so onDestroy can cancel it if the screen goes away first.
            longTaskUpdateUI = new AsyncLongTaskProcess(asyncLongTaskUpdateUIListener);
            longTaskUpdateUI.execute();
        }

        /**
         * Update ui action
         */
        private AsyncLongTaskListener asyncLongTaskUpdateUIListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                SmartLog.e("PlayerYoutube", "start scan media");
                // One progress dialog covers both the progress and after steps and is closed at
                // the end of after.
                DialogManager.showSimpleProgressDialog(context);
            }

            // Extras are read before initData, so the values they set are in place before the
            // adapter and receiver exist.
            @Override
            public void progress() {
                /**Get extras from the activity intent*/
                getExtras();

                /**Init main data for this screen*/
                initData();
            }

            // initUI must run first because it looks up the list view that setAdapter needs. The
            // adapter itself was created earlier by initData in the progress step.
            @Override
            public void after() {
                /**Init UI, on the main thread*/
                initUI();

                /**Load data song detail for this screen*/
                songYoutubeLoadMoreListView.setAdapter(songYoutubeLoadMoreAdapter);
                songYoutubeLoadMoreListView.setFastScrollEnabled(true);
                // Starts the first page load. The load listener uses noSongTxt, which initUI has
                // just found.
                loadDataForDetail();

                DialogManager.closeProgressDialog();
            }
        };

        /**
         * Init ui this screen
         */
        private void initUI() {
            noSongTxt = (TextView) viewRoot.findViewById(R.id.no_song_info);
            // always invisible clean song layout
            cleanSongLayout.setVisibility(View.GONE);

            // always visible number song and total duration song playlist
            numberSongHeaderTxt.setVisibility(View.VISIBLE);
            durationHeaderTxt.setVisibility(View.VISIBLE);
            layoutAlign.setVisibility(View.VISIBLE); // always visible select alignment of song.

            //Init spinner
            sortSpinner.setOnItemSelectedListener(YoutubeDetailScreen.MusicYoutubeDetailFragment.this); // User change select order of song list.
            // Restoring the stored sort position can fire onItemSelected. That handler compares
            // against the same stored value and does nothing when they match, so the list is not
            // sorted twice.
            sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());

            //Init list view
            songYoutubeLoadMoreListView = (LoadMoreListView) viewRoot.findViewById(R.id.list_view_id);
            songYoutubeLoadMoreListView.setOnItemClickListener(onListItemYoutubeClick); //User click to song youtube
            songYoutubeLoadMoreListView.setOnItemLongClickListener(onSongYoutubeItemLongClick); //long press: full-screen player
            songYoutubeLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener); //loadMore event for list view
            // The header is not selectable and takes list position 0, so every song row is one
            // position higher than its index in songYoutubeLoadMoreList. The click handlers
            // subtract one for this. It is added here, before after() sets the adapter.
            songYoutubeLoadMoreListView.addHeaderView(viewHeaderAlbum, null, false); //load header info the playlist

        }

        /**
         * User confirms refreshing the song list
         */
        private DialogInterface.OnClickListener okClickConfirmRefreshClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the refresh task once the user confirms the dialog.
                new AsyncLongTaskProcess(asyncLongTaskRefreshSongListener).execute();
            }
        };

        /**
         * Refresh the song list and reload it
         */
        protected AsyncLongTaskListener asyncLongTaskRefreshSongListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
                // do nothing
            }

            @Override
            public void after() {
                // The refresh does no work of its own. It reruns the load step, which requests the
                // page after the stored token and appends the results, and then shows the
                // "refreshed" toast.
                longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
                longTaskGetSongFromDatabase.execute();
                DialogManager.closeProgressDialog();
                ToastManager.showShortToastMessage(context, R.string.song_refreshed);
            }
        };

        /**
         * Get extras from the activity intent
         */
        private void getExtras() {
            // Reads the extras of the hosting activity's intent, not the fragment's arguments.
            extras = getActivity().getIntent().getExtras();

            if (extras != null) {
                orderSongPlaying = 0;
                // When extras exist, Bundle returns null for a missing string key and 0 for a
                // missing int key. These lines therefore replace any argument values even for keys
                // the intent lacks.
                titleActionBar = extras.getString("value_name_lib");
                typeLibSelected = extras.getInt("type_lib");
                valueLibSelected = extras.getString("value_lib_selected");
                typePlaylist = extras.getInt("type_playlist");
            }
        }

        /**
         * Init main Data for this screen
         */
        private void initData() {

            /**Init adapter object*/
            songYoutubeLoadMoreAdapter = new YoutubeSongAdapter(context, songYoutubeLoadMoreList, null, onMoreInfoYoutubeListener, 15);

            /**Init object UpdateSongPlaylistReceiver*/
            updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {
                // Called for each update broadcast with its response text, which this handler does
                // not read.
                @Override
                public void onUpdateQueue(String response) {
                    // Each playlist-update broadcast reloads the screen from its first page.
                    songYoutubeLoadMoreList.clear();
                    idTopYoutubeMap.clear();
                    // Clearing the token makes the next request start from the first page. The
                    // load step then sets startIndex to the list size, which is 0 after the clear.
                    tokenPageAuthor = "";
                    loadDataForDetail(); // load data for detail screen
                }
            });

            /**Register broadcast update playlist*/
            if (context != null) {
                try {
                    // Only broadcasts with this action reach the receiver.
                    context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
                } catch (Exception e) {
                    // If registering throws, the receiver is unregistered and registered once
                    // more. An exception on this second attempt is not caught.
                    context.unregisterReceiver(updateSongPlaylistReceiver);
                    context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
                }
            }
        }

        /**
         * Process load data for detail info playlist
         */
        private void loadDataForDetail() {
            // Each call replaces the stored handle, so earlier tasks keep running but are no
            // longer referenced here.
            longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
            longTaskGetSongFromDatabase.execute();
        }

        /**
         * Update infomation song when songListAdapter != null && (typeLibSelected == 16 || typeLibSelected == 15 || typeLibSelected == 17 || typeLibSelected == 19)
         */
        @Override
        public void onResume() {
            super.onResume();
            // Rebinds and redraws the current list on return for library types 15, 16, 17 and 19
            // only, and only once initData has created the adapter.
            if (songYoutubeLoadMoreAdapter != null && (typeLibSelected == 16 || typeLibSelected == 15 || typeLibSelected == 17 || typeLibSelected == 19)) {
                songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                songYoutubeLoadMoreAdapter.notifyDataSetChanged();
            }
        }

        /**
         *  Action do nothing when pause
         */
        @Override
        public void onPause() {
            super.onPause();
        }

        /**
         * Unregister broadcast update playlist song. A screen left before its init task ran has
         * no receiver yet, and the task is cancelled so it does not run for the gone screen.
         */
        @Override
        public void onDestroy() {
            // The init task is cancelled before the receiver check, since the receiver exists only
            // after that task's progress step ran initData.
            longTaskUpdateUI.cancel(false);
            //Unregister broadcast update playlist
            if (updateSongPlaylistReceiver != null) {
                context.unregisterReceiver(updateSongPlaylistReceiver);
            }
            super.onDestroy();
        }

        /**
         * User changes the sort order of the song list
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The new choice is applied only if it differs from the stored one. For example, with
            // 1 stored, selecting 1 does nothing, while selecting 2 stores 2 and re-sorts the
            // list.
            int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
            if (previousPos != pos) {
                SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
                // sortSongYoutube returns the list the field now points to, and the adapter is
                // then pointed at it.
                songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, pos);
                songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                songYoutubeLoadMoreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // The home button closes the hosting activity.
                    context.finish();
                    break;
                case R.id.upgrade_item:
                    return false;
                case R.id.sleep_item:
                    // The sleep item opens the sleep-timer action of the base fragment.
                    actionSleepTime();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            // Handled items are consumed; the upgrade item, not handled here, is not.
            return true;
        }

        /**
         * Show the song list view
         */
        private void setVisibleListView(boolean isMusic) {
            // Hides every list view, then shows the song list, so the list always ends up visible.
            resetVisibleAllListView();
            songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
        }

        /**
         * Hide all list views
         */
        private void resetVisibleAllListView() {
            songYoutubeLoadMoreListView.setVisibility(View.GONE);
        }

        /**
         * Load the songs of the selected channel or top list
         */
        private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                SmartLog.e(tag, "start scan media");
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
                // just do nothing
            }

            @Override
            public void after() {
                // For library type 2 no request is made; only the progress dialog is closed.
                if (typeLibSelected != 2) {
                    // show list view
                    setVisibleListView(false);
                    // Aligns startIndex with the rows actually held before requesting the next
                    // page.
                    startIndex = songYoutubeLoadMoreList.size();
                    // Empties the player's shared list. setNoSongArtistLoadMore refills it for
                    // types 15 to 19 once the response arrives.
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    noSongTxt.setText(getString(R.string.list_empty));
                    // The "list empty" text stays visible until a response with songs hides it.
                    noSongTxt.setVisibility(View.VISIBLE);
                    // processing call api
                    processCallServiceSongArtistYoutube(valueLibSelected);
                }

                DialogManager.closeProgressDialog();
            }
        };

        /**	*********************************************************************************  */
        /**
         * Play list with user click song youtube
         */
        private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Removes the header offset: tapping the first song gives position 1, which
                // becomes index 0.
                position = position-1;
                // In the music build the rows are converted to songs and played directly.
                // Otherwise the YouTube list and id set are handed to the playlist, and the player
                // is told through a broadcast.
                if (ConfigApp.IS_MUSIC){
                    playSongBase(convertSongYoutubeListToSongList(songYoutubeLoadMoreList), position, typeLibSelected, titleActionBar, valueLibSelected, false);
                    sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PLAYING_REFRESH_TOPMUSIC");
                }else {
                    //assign data youtube for PlayList
                    processAssignListYoutubeSong(songYoutubeLoadMoreList, idTopYoutubeMap);
                    // Records library type, title, value, tapped index and playlist type as the
                    // item to play now.
                    setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
                    //Sending broadcast for Youtube
                    sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                }
            }
        };

        /**
         * Send the list and extras data to YoutubePlayerScreeActivity
         */
        private AdapterView.OnItemLongClickListener onSongYoutubeItemLongClick = new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // New collections are built, so later changes to this screen's list or id set do
                // not reach the player's static copies.
                YoutubePlayerScreeActivity.songLoadmoreList = new ArrayList<SongYoutube>(songYoutubeLoadMoreList);
                YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
                // Subtract one for the header row.
                Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, position - 1);
                //Assigning extras to YoutubePlayerScreeActivity
                bundle.putInt("type_playlist", typePlaylist);
                gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        };
        /** 	*********************************************************************************  */

        /**
         * Handle user select delete
         */
        protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
            @Override
            public void processDeleteSong(boolean isDeleteFile) {
                // The code starts at -1. In the shown code nothing assigns it, so the outcome
                // below depends on this starting value.
                long returnCode = -1;
                if (mediaKind == 2 && typeMoreFunctionVideo == 5) {
                }

                // A code of 0 or more shows the success toast and closes the alert dialog.
                // Anything lower shows the permission error and leaves the alert open.
                if (returnCode > -1) {
                    ToastManager.showShortToastMessage(context, R.string.file_deleted_success);
                    DialogManager.closeAlertDialog();
                } else {
                    ToastManager.showShortToastMessage(context, R.string.file_deleted_error_permission);
                }
                // The more-function dialog closes in both cases.
                DialogManager.closeMoreFunctionDialog();
            }
        };

        /**
         * User click song to show more functions
         */
        private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is a comma-separated string whose second item is the list index. For
                // example, "x,3" gives 3. A tag without a numeric second item throws here.
                String[] arrValueTag = ((String) view.getTag()).split(",");
                positionMoreFunction = Integer.valueOf(arrValueTag[1]);
                mediaKind = 2;
                // Get Video info
                if (typeLibSelected == 2) {
                    // For type 2, songYoutubeSelected is not changed, so the dialog shows the
                    // title of whichever song was selected before.
                    typeMoreFunctionVideo = 5;
                } else {
                    typeMoreFunctionVideo = 3;
                    // The index from the tag is used directly, without the header offset the click
                    // handlers need.
                    songYoutubeSelected = songYoutubeLoadMoreList.get(positionMoreFunction);
                }
                // Show dialog
                DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(), typeMoreFunctionVideo, iMoreFunctionVideoCallback);
            }
        };

        /**
         * Callback when user select more function for video
         */
        private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

            @Override
            public void addToFavorite() {
                processAddToFavorite();
            }

            @Override
            public void addToMarkReview() {
                processAddToMarkReview();
            }

            @Override
            public void addToFollowing() {
                processAddToFollowing();
            }

            @Override
            public void viewInfo() {
                processViewComment(songYoutubeSelected);
            }

            @Override
            public void deleteSong() {
                processDeleteSongYoutube(iDeleteSongCallback);
            }

            @Override
            public void addToPlaylist() {
                processAddToPlaylist();
            }

            @Override
            public void shareVideo() {
                // The share link is built from the selected song's id.
                String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                displayDialogShare(getString(R.string.share_video_via), linkVideoShare);
                DialogManager.closeMoreFunctionDialog();
            }
        };

        /**
         * Process event load more list view
         */
        private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Each load-more event starts a new LoadDataTask, which waits and then requests
                // the next page.
                new LoadDataTask().execute();
            }
        };

        /**
         * Process after btn followed of user
         */
        @Override
        protected void processAddToFollowing() {

            // The channel id is read when the request is made, so a later change of selection does
            // not affect this request.
            final String channelId = songYoutubeSelected.getChannelId();

            ApiManager.requestUserFromYoutube(context, new IApiCallback() {

                @Override
                public void responseSuccess(String response) {

                    //set json object
                    ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
                    // When the parsed username is empty, nothing is saved and no toast is shown.
                    if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
                        // Followed channels are stored with type 0.
                        authorYoutube.setType(0);
                        long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
                        // The toast is chosen from the insert code that the database returns.
                        ToastManager.showShortToastConfirmWithDatabase(context, insertCode, context.getString(R.string.follow_success), context.getString(R.string.fail_request_following_user_friend));
                    }
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    // A failed request shows only the debug toast.
                    ToastManager.showShortToastMessageDebug(context, context.getString(R.string.fail_request_following_user_friend));
                }
            }, channelId);

            // The dialog is closed right after the request call returns, without waiting for its
            // callback.
            DialogManager.closeMoreFunctionDialog();
        }

        /**
         * No click actions are handled here.
         */
        @Override
        public void onClick(View v) {
        }

        /**
         * Request the next page of songs of a youtube channel, of the top videos of the stored
         * YouTube region (type 11), or the top songs of the stored nation (type 8)
         */
        private void processCallServiceSongArtistYoutube(String channelId) {

            // A single callback handles all three request kinds. Only the parser differs by
            // library type.
            IApiCallback callback = new IApiCallback() {
                        @Override
                        public void responseSuccess(String response) {

                            // The next-page token is taken from every response, before its rows
                            // are parsed.
                            tokenPageAuthor = ParserManager.parserTokenPageResponse(response);
                            // The top songs come from iTunes; each is found on YouTube when it plays.
                            ArrayList<SongYoutube> listTempTop = typeLibSelected == 8
                                    ? convertSongListToSongYoutubeList(ParserManager.parserItunesSongResponse(response, 0, ""))
                                    : ParserManager.parserYoutubeSongInfoResponse(response);

                            for (SongYoutube rowModelSongYoutube : listTempTop) {
                                // Rows with blank titles or ids already in the set are dropped.
                                // For example, ids A, B, A with an empty set add A and B and skip
                                // the second A, so the list grows by 2.
                                if (!rowModelSongYoutube.getTitle().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
                                    songYoutubeLoadMoreList.add(rowModelSongYoutube);

                                    //remember id to skip duplicates
                                    idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
                                }
                            }

                            /**notify list view with new value*/
                            startIndex = startIndex + numberRows;
                            // startIndex grows by numberRows even when rows were dropped as
                            // duplicates. If numberRows were 20, 20 returned rows with 5
                            // duplicates still move it from 0 to 20. The database load step resets
                            // it to the list size.
                            // The list hears of its new rows before it shows again.
                            songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                            // The failure callback below also updates the header and ends the
                            // load-more state, but it adds no rows and leaves the token unchanged.
                            setVisibleListView(false);
                            setNoSongArtistLoadMore();
                            songYoutubeLoadMoreListView.onLoadMoreComplete();
                        }

                        @Override
                        public void responseFailWithCode(int statusCode) {
                            setNoSongArtistLoadMore();
                            songYoutubeLoadMoreListView.onLoadMoreComplete();
                        }
                    };
            // Type 8 asks iTunes by stored region id and sends no token or paging values. Type 11
            // asks YouTube for the region's top videos by token.
            if (typeLibSelected == 8) {
                ApiManager.requestTopMusicItunes(context, SharedPreferenceManager.getInstance(context).getRegion().getId(), callback);
            } else if (typeLibSelected == 11) {
                ApiManager.requestSongFromYoutube(context, 11, tokenPageAuthor,
                        SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport().getId(), callback, "", startIndex, numberRows);
            } else {
                // Any other type is treated as a channel request, and the channel id fills both
                // the query and the channel parameter.
                ApiManager.requestSongFromYoutube(context, 3, tokenPageAuthor, channelId, callback, channelId, startIndex, numberRows);
            }
        }

        /**
         * Set information for list view top music
         */
        private void setNoSongArtistLoadMore() {
            // update header info of list view
            setInfoHeaderYoutubeListView(songYoutubeLoadMoreListView, songYoutubeLoadMoreList, titleActionBar, typeLibSelected);

            // Each page is re-sorted by the stored sort choice, so new rows are merged into the
            // order the user picked.
            if (songYoutubeLoadMoreList.size() > 0) {
                songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
                noSongTxt.setVisibility(View.GONE);
                songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);

                // Library types 15 to 19 refill the player's static list and id set with the
                // sorted rows.
                if (typeLibSelected == 15 || typeLibSelected == 16 ||
                        typeLibSelected == 17 || typeLibSelected == 19 || typeLibSelected == 18) {
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    for (SongYoutube songArtistTemp : songYoutubeLoadMoreList) {
                        YoutubePlayerScreeActivity.songLoadmoreList.add(songArtistTemp);
                    }

                    //assign id top to loadmore
                    YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
                }
            } else {
                // With no songs, the list stays visible and the text left visible by the load step
                // now reads "no result".
                songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
                noSongTxt.setText(getString(R.string.no_result));
            }
        }

        /**
         * Get data load more from server
         */
        private class LoadDataTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                if (!isCancelled()) {
                    try {
                        // Waits before requesting, and an interruption is ignored.
                        Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                    } catch (InterruptedException e) {
                    }
                    // The next-page request is started from the task's worker thread. Rows come
                    // back through the callback in processCallServiceSongArtistYoutube.
                    processCallServiceSongArtistYoutube(valueLibSelected);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Redraws the list on the main thread once the background step has returned.
                songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
                // A cancelled task still ends the list's load-more state, so the list can request
                // again.
                songYoutubeLoadMoreListView.onLoadMoreComplete();
            }
        }
    }
}

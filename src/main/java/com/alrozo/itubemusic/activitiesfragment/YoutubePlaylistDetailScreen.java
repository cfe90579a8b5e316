/*
 * Shows a list of YouTube videos read from the local database, in an activity that hosts a single
 * fragment. The fragment takes its selection first from its arguments and then from the host
 * intent's extras. It builds its adapter and a broadcast receiver whose callback reloads the list.
 * After that it finds the views, attaches the adapter and starts a database load that fills, sorts
 * and displays the list. The selection state sits in static fields that every instance of the
 * fragment shares. Tapping a row starts playback, a long press opens the player screen, and each
 * row's menu leads to the playlist, favourite, follow, share and delete actions.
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
import android.widget.ListView;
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
 * Hosts the fragment as the whole content view and sends one analytics screen view each time
 * onCreate runs.
 */
public class YoutubePlaylistDetailScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment that is already attached to android.R.id.content is kept, as happens when the
        // activity is recreated from saved state. A new one is added only when none is found, so
        // the list is never stacked twice.
        FragmentManager fm = getSupportFragmentManager();

        // Create fragment
        if (fm.findFragmentById(android.R.id.content) == null) {
            MusicYoutubePlaylistDetailFragment musicYoutubeDetailFragment = new MusicYoutubePlaylistDetailFragment();

            fm.beginTransaction().add(android.R.id.content, musicYoutubeDetailFragment).commit();
        }

        // get the Tracker
        AnalyticsManager.getInstance(self);

        // Set screen name.
        AnalyticsManager.setAndSendScreenView("MusicDetail_topmusic");
    }

    /**
     * Shows the list chosen by typeLibSelected, typePlaylist and valueLibSelected. It owns two
     * async task handles, the reload receiver and the adapter over songYoutubeList.
     */
    public static class MusicYoutubePlaylistDetailFragment extends ContentBaseFragment
            implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        // for detail fragment
        private static String valueLibSelected = "0";
        /**
         * These selection fields are static, so every instance of the fragment reads and writes
         * the same values, and a newer instance's onCreate or getExtras overwrites what an older
         * one set. typeLibSelected 2 selects the database-backed branch of the load task.
         */
        public static String titleActionBar = "LibMusic"; // title name for top header and action bar
        public static int typeLibSelected = 2;
        public static int typePlaylist = 5;
        /**
         * Reset to 0 whenever the host intent carries extras.
         */
        public static int orderSongPlaying = 0;
        /**
         * Replaced with a new instance on every reload, both in loadDataForDetail and in the
         * refresh path.
         */
        private AsyncLongTaskProcess longTaskGetSongFromDatabase;
        /**
         * Started once from onCreateView; onDestroy cancels it.
         */
        private AsyncLongTaskProcess longTaskUpdateUI;
        private TextView noSongTxt;
        private ListView songYoutubeListView;

        private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;

        private View viewRoot;
        /**
         * Each load and each sort replaces this reference, so the adapter has to be handed the new
         * list through setListSongYoutube every time, or it keeps showing the old one.
         */
        private ArrayList<SongYoutube> songYoutubeList = new ArrayList<>();
        private YoutubeSongAdapter songYoutubeAdapter = null;
        /**
         * Starts at 3 and is passed to the more-function dialog, so the dialog sees whatever value
         * the last row menu press left here.
         */
        public int typeMoreFunctionVideo = 3;
        protected Bundle extras = null;

        // for load more youtube song list
        int startIndex = 0;
        int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
        boolean endListTop = false;
        /**
         * Handed to processAssignListYoutubeSong when a row is tapped and ConfigApp.IS_MUSIC is
         * false.
         */
        private HashMap<String, String> idTopYoutubeMap = new HashMap<>();

        /**
         * Stores the selection in the arguments so onCreate can read it back, even after the
         * fragment is recreated. This form leaves out the title and playlist type, so onCreate
         * falls back to ConstantConfig.TITLE_HEADER_DEFAULT and 5.
         */
        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String valueLibSerlected) {
            MusicYoutubePlaylistDetailFragment myFragment = new MusicYoutubePlaylistDetailFragment();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);

            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * typePlaylist travels as a String and onCreate parses it with Integer.valueOf. It must
         * therefore hold a decimal integer such as "7"; any other text throws
         * NumberFormatException there.
         */
        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String valueLibSerlected, String valueHeader, String typePlaylist) {
            MusicYoutubePlaylistDetailFragment myFragment = new MusicYoutubePlaylistDetailFragment();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            args.putString("titleActionBar", valueHeader);
            args.putString("typePlaylist", typePlaylist);

            myFragment.setArguments(args);
            return myFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Arguments are read first, but getExtras later overwrites all four selection fields
            // whenever the host activity's intent has extras, so the intent's values win.
            if (args != null) {
                typeLibSelected = args.getInt("typeLibSelected", 2);
                valueLibSelected = args.getString("valueLibSelected", "0");
                titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
                // Example: "6" becomes 6, and the load task then reads the listen history.
                typePlaylist = Integer.valueOf(args.getString("typePlaylist", String.valueOf(5)));
            }
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            // The helper is created each time the view is created, and it receives
            // savedInstanceState before the layout is inflated.
            uiHelper = new UiLifecycleHelper(context, callback);
            uiHelper.onCreate(savedInstanceState);

            this.inflater = inflater;

            // Inflate the layout for this fragment
            viewRoot = inflater.inflate(R.layout.youtube_song_list, container, false);

            // Setup runs through an async task. The root is returned without an adapter, and views
            // and data are attached later, in the task's after().
            initUIDataThread(viewRoot);

            // get the Tracker
            AnalyticsManager.getInstance(context);

            // Set screen name.
            AnalyticsManager.setAndSendScreenView("PlayYoutube_topmusic");

            return viewRoot;
        }

        ////////// for all UI///////////
        private void initUIDataThread(View view) {
            // The task is kept in a field so onDestroy can cancel it.
            longTaskUpdateUI = new AsyncLongTaskProcess(asyncLongTaskUpdateUIListener);
            longTaskUpdateUI.execute();
        }

        private void initUI() {
            // layout for youtube
            noSongTxt = (TextView) viewRoot.findViewById(R.id.tv_no_song);
            // Both the tap and the long-press listeners subtract one from the position. This lines
            // up only because the header below is added as row 0, and it is added as not
            // selectable, so taps on the header never reach the item listener.
            songYoutubeListView = (ListView) viewRoot.findViewById(R.id.listview_youtube_song);
            songYoutubeListView.setOnItemClickListener(onListItemYoutubeClick);
            songYoutubeListView.setOnItemLongClickListener(onSongYoutubeItemLongClick); // long press: full-screen player
            // the header (sort spinner, back button) is row 0
            songYoutubeListView.addHeaderView(viewHeaderAlbum, null, false);

            // set default header for youtube song list
            cleanSongLayout.setVisibility(View.GONE);
            // These header widgets are shown and cleanSongLayout is hidden for this list.
            numberSongHeaderTxt.setVisibility(View.VISIBLE);
            durationHeaderTxt.setVisibility(View.VISIBLE);
            layoutAlign.setVisibility(View.VISIBLE);

            // The listener is attached before setSelection restores the stored sort index. When
            // the spinner reports that selection, onItemSelected finds the stored and reported
            // indexes equal and skips a second sort.
            sortSpinner.setOnItemSelectedListener(this); // add event listener
            // get default position for spinner echo list
            sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());
        }

        private void getExtras() {
            // from Library
            extras = getActivity().getIntent().getExtras();

            // When the intent has extras, each field is taken exactly as stored. A missing
            // type_playlist key gives getInt's default of 0, and missing string keys give null,
            // which then reaches the title and the playlist query.
            if (extras != null) {
                orderSongPlaying = 0;

                titleActionBar = extras.getString("value_name_lib");
                typeLibSelected = extras.getInt("type_lib");
                valueLibSelected = extras.getString("value_lib_selected");
                typePlaylist = extras.getInt("type_playlist");
            }
        }

        /**
         * Builds the adapter over the current list object and registers the reload receiver. Both
         * must exist before after() attaches the adapter and starts the first load.
         */
        private void initData() {
            // INIT DATA
            songYoutubeAdapter = new YoutubeSongAdapter(context, songYoutubeList,
                    null, onMoreInfoYoutubeListener, 2);

            // Set data receiver
            updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String message) {
                    loadDataForDetail();
                }
            });

            // If registering throws, the receiver is unregistered and registered once more. An
            // exception from that second attempt is not caught and propagates out of initData.
            if (context != null) {
                try {
                    context.registerReceiver(updateSongPlaylistReceiver,
                            new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
                } catch (Exception ex) {
                    context.unregisterReceiver(updateSongPlaylistReceiver);
                    context.registerReceiver(updateSongPlaylistReceiver,
                            new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
                }
            }
        }

        /**
         * Every call starts a new load task and calls are not merged. A broadcast that arrives
         * while a load is running therefore starts a second load, and each task's after() pushes
         * its own list to the adapter.
         */
        private void loadDataForDetail() {
            longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
            longTaskGetSongFromDatabase.execute();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // This pairs with the registration done in initData. Each broadcast to that action
            // reloads the list through loadDataForDetail. A screen left before its init task ran
            // has no receiver yet, and the task is cancelled so it does not run for the gone screen.
            longTaskUpdateUI.cancel(false);
            if (updateSongPlaylistReceiver != null) {
                context.unregisterReceiver(updateSongPlaylistReceiver);
            }
            super.onDestroy();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, final int pos, final long id) {
            // pos is the spinner index, and it also serves as the sort key stored in shared
            // preferences. The load task reads it back, so every later load is sorted the same
            // way.
            int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
            if (previousPos != pos) {
                SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
                // Sort song list
                songYoutubeList = sortSongYoutube(songYoutubeList, pos);
                // Set new list
                songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                songYoutubeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        // ////////////////////////EVENT AND UI
        // HANDLE//////////////////////////////////////

        @Override
        public void onClick(View v) {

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
            // handle item selection
            switch (item.getItemId()) {
                // An item handled here is consumed; one not handled is left to other handlers.
                case R.id.upgrade_item:
                    return false;

                case android.R.id.home:
                    // Up navigation finishes the host activity through context.
                    context.finish();
                    return true;

                case R.id.sleep_item:
                    actionSleepTime();
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        /**
         * Hides the list, then shows it again only for typeLibSelected 2, so for every other type
         * the list ends up hidden.
         */
        private void setVisibleListView(boolean isMusic) {
            resetVisibleAllListView();

            if (typeLibSelected == 2) {
                songYoutubeListView.setVisibility(View.VISIBLE);
            }
        }

        private void resetVisibleAllListView() {
            songYoutubeListView.setVisibility(View.GONE);
        }

        // ////////////////////////HANDLE DATA//////////////////////////////////
        private final AsyncLongTaskListener asyncLongTaskUpdateUIListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                SmartLog.e("PlayerYoutube", "start scan media");
                DialogManager.showSimpleProgressDialog(context);

            }

            // Order matters. getExtras settles the selection fields, and initData builds the adapter
            // and receiver from them.
            @Override
            public void progress() {
                getExtras();
                initData();
            }

            // The adapter must already exist, having been built in initData during progress(),
            // before it is attached here. Loading runs only after it is attached, because the load
            // task's after() pushes the list into this adapter. initUI finds the views on the main
            // thread.
            @Override
            public void after() {
                initUI();
                songYoutubeListView.setAdapter(songYoutubeAdapter);
                songYoutubeListView.setFastScrollEnabled(true);
                loadDataForDetail();

                DialogManager.closeProgressDialog();
            }
        };

        /**
         * Each confirm press starts a fresh refresh task, and that task's after() starts the
         * database load.
         */
        private final DialogInterface.OnClickListener okClickConfirmRefreshClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new AsyncLongTaskProcess(asyncLongTaskRefreshSongListener).execute();
            }
        };

        protected AsyncLongTaskListener asyncLongTaskRefreshSongListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                DialogManager.showSimpleProgressDialog(context);

            }

            @Override
            public void progress() {
                // do nothing now
            }

            @Override
            public void after() {
                // The refresh does no work in progress(); its only effect is the reload started
                // here. The success toast is shown right after that load is started.
                longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
                longTaskGetSongFromDatabase.execute();

                DialogManager.closeProgressDialog();
                ToastManager.showShortToastMessage(context, R.string.success_refresh_song);
            }
        };

        private final AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                SmartLog.e(tag, "start scan media");
                DialogManager.showSimpleProgressDialog(context);

            }

            @Override
            public void progress() {
                // Only typeLibSelected 2 reads anything; for other types songYoutubeList keeps its
                // previous contents. The playlist type picks the query: 7 reads favourites, 6
                // reads history. Any other value, including the 0 from a missing extra, reads the
                // playlist whose id is valueLibSelected.
                if (typeLibSelected == 2) {
                    // LIST SONG DATA
                    if (typePlaylist == 7) { // favorite
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                .selectAllFavoriteSongsYoutube();
                    } else if (typePlaylist == 6) { // listen history list
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                .selectAllHistorySongsYoutube();
                    } else {
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                .selectAllSongsYoutubeOnPlaylist(valueLibSelected);
                    }
                }
            }

            @Override
            public void after() {
                if (typeLibSelected == 2) {
                    // The header is filled from the list in database order. The list is then
                    // sorted by the stored spinner index before the label and the adapter see it.
                    setInfoHeaderYoutubeListView(songYoutubeListView, songYoutubeList,
                            titleActionBar, typeLibSelected);

                    // Sort list
                    songYoutubeList = sortSongYoutube(songYoutubeList,
                            SharedPreferenceManager.getInstance(context).getValueSortSong());

                    setNoSongTopLabel();

                    songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                    songYoutubeAdapter.notifyDataSetChanged();
                } else {
                    // For other library types the list view is hidden, the player's shared list is
                    // emptied and the no-song text is shown.
                    setVisibleListView(false);
                    // songLoadmoreList is a static field of the player activity, so clearing it
                    // here also empties the list that screen reads.
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    noSongTxt.setText(getString(R.string.no_song));
                    noSongTxt.setVisibility(View.VISIBLE);

                    processCallServiceSongArtistYoutube(valueLibSelected);
                }
                DialogManager.closeProgressDialog();
            }
        };

        private void processCallServiceSongArtistYoutube(String valueLibSelected) {
        }

        /**
         * When the list is empty, the no-video message shows, also after a reload that emptied a
         * shown list. The list view stays visible either way.
         */
        private void setNoSongTopLabel() {
            if (songYoutubeList.size() > 0) {
                noSongTxt.setVisibility(View.GONE);
                songYoutubeListView.setVisibility(View.VISIBLE);
            } else {
                songYoutubeListView.setVisibility(View.VISIBLE);
                // In the empty case the label shows the no_internet string resource.
                noSongTxt.setText(getString(R.string.no_internet));
                noSongTxt.setVisibility(View.VISIBLE);
            }
        }

        private final AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // skip the list header
                int idx = (position - 1);
                // ConfigApp.IS_MUSIC picks the playback path. The music path converts the list and
                // starts playback here, then broadcasts a refresh. The other path stores the play
                // request through setValueForPlayNow and sends it by broadcast.
                if (ConfigApp.IS_MUSIC) {
                    playSongBase(convertSongYoutubeListToSongList(songYoutubeList),
                            idx, typeLibSelected, titleActionBar, valueLibSelected, false);
                    sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_SONG_PLAYING_REFRESH_TOPMUSIC");
                } else {
                    processAssignListYoutubeSong(songYoutubeList,
                            idTopYoutubeMap);
                    setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, idx, typePlaylist);
                    sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                }
            }
        };

        private final AdapterView.OnItemLongClickListener onSongYoutubeItemLongClick = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A copy is stored so that a later deletion here, which removes from
                // songYoutubeList in place, does not change the player's list. The SongYoutube
                // objects themselves are still shared.
                YoutubePlayerScreeActivity.songLoadmoreList = new ArrayList<SongYoutube>(songYoutubeList);
                // skip the list header
                Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected,
                        position - 1);
                bundle.putInt("type_playlist", typePlaylist);

                gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
                // Returning true consumes the long press, so the ordinary item click does not also
                // start playback.
                return true;
            }
        };

        @Override
        protected void processAddToFollowing() {
            // The channel of the video, as the parser and the database keep it.
            String channelId = songYoutubeSelected.getChannelId();

            // The request is sent and the more-function dialog closes at once. The toasts appear
            // later, from the callback.
            ApiManager.requestUserFromYoutube(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);

                    // An empty username from the parser counts as no channel found: nothing is
                    // inserted and no toast is shown.
                    if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
                        authorYoutube.setType(0);

                        long insertCode = DatabaseManager.instance(context)
                                .insertArtistYoutube(authorYoutube);
                        // The insert result decides whether the success or the failure message is
                        // shown.
                        ToastManager.showShortToastConfirmWithDatabase(context,
                                insertCode, context.getString(R.string.scuccess_add_following_artist_youtube),
                                context.getString(R.string.failed_add_following_artist_youtube));
                    }
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    ToastManager.showShortToastMessageDebug(context, context.getString(R.string.failed_add_following_artist_youtube));
                }
            }, channelId);

            DialogManager.closeMoreFunctionDialog();
        }

        protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

            @Override
            public void processDeleteSong(boolean isDeleteFile) {
                // returnCode stays -1 when no branch applies, and that is reported as a failed
                // delete. typePlaylist is checked first: favourites pass 1 and history passes 0 as
                // the second argument. A deleted row leaves the list.
                long returnCode = -1;
                if (mediaKind == 2) {
                    if (typePlaylist == 7) {
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongYoutube(songYoutubeSelected.getSongId(), 1);
                    } else if (typePlaylist == 6) {
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
                    } else if (typeMoreFunctionVideo == 5) {
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongOfPlaylistSong(valueLibSelected, songYoutubeSelected.getSongId());
                    }
                }
                if (returnCode > -1) {
                    // positionMoreFunction indexes songYoutubeList directly. It relies on the list
                    // still having the order it had when the row's menu button was pressed.
                    songYoutubeList.remove(positionMoreFunction);
                    songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                    songYoutubeAdapter.notifyDataSetChanged();
                    ToastManager.showShortToastMessage(context,
                            R.string.delete_song_success);
                    // The alert dialog is closed only on success; the more-function dialog below
                    // is closed in both cases.
                    DialogManager.closeAlertDialog();
                } else {
                    ToastManager.showShortToastMessage(context,
                            R.string.delete_song_fail);
                }
                DialogManager.closeMoreFunctionDialog();
            }
        };

        private final View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The tag is a comma-separated string whose second field is the row index; for
                // example, a tag ending in ",3" selects songYoutubeList.get(3). A tag with a
                // single field throws ArrayIndexOutOfBoundsException, and a non-numeric second
                // field throws NumberFormatException.
                String[] arrValueTag = ((String) v.getTag()).split(",");
                positionMoreFunction = Integer.valueOf(arrValueTag[1]);
                // Setting mediaKind to 2 and typeMoreFunctionVideo to 5 is what later routes
                // processDeleteSong into its YouTube branch. For plain playlists, that also
                // selects the removal by playlist id.
                mediaKind = 2;

                typeMoreFunctionVideo = 5;
                songYoutubeSelected = songYoutubeList.get(positionMoreFunction);

                DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(),
                        typeMoreFunctionVideo, iMoreFunctionVideoCallback);
            }
        };

        /**
         * Each menu choice is forwarded to the matching process method. Those methods act on
         * songYoutubeSelected, which the row's menu button set just before the dialog opened.
         */
        private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

            @Override
            public void addToPlaylist() {
                processAddToPlaylist();
            }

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
                // The callback passed here carries this screen's delete logic and the list update
                // that follows a successful delete.
                processDeleteSongYoutube(iDeleteSongCallback);
            }

            @Override
            public void shareVideo() {
                // Songs whose type is 100 take the request-and-share path, which does not close
                // the more-function dialog here. All other songs share a link built from their
                // song id.
                if(songYoutubeSelected.getTypeYoutubeSong() != 100){
                    // link of the video to share
                    String linkVideoShare = WebServiceConfig.getVideoLink(
                            songYoutubeSelected.getSongId());
                    // show dialog share app
                    displayDialogShare(context.getString(R.string.share_this_video), linkVideoShare);
                    DialogManager.closeMoreFunctionDialog();
                }else {
                    // Request & share video have Top Music ID
                    processRequestAndShareSongYoutube(songYoutubeSelected);
                }
            }
        };

        // FOR LOAD MORE
        // Create an anonymous implementation of
        // OnLoadMoreListener
        private final LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

            // Every load-more event starts a new LoadDataTask, so more than one can run at the
            // same time.
            public void onLoadMore() {
                new LoadDataTask().execute();
            }
        };

        private class LoadDataTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // A task that is cancelled before it runs skips both the delay and the call.
                if (!isCancelled()) {
                    try {
                        // Thread.sleep takes ConstantConfig.TIME_DELAY_LOAD_MORE as milliseconds.
                        // An interrupt ends the wait early, is ignored, and the call below still
                        // runs.
                        Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                    } catch (InterruptedException e) {
                    }

                    processCallServiceSongArtistYoutube(valueLibSelected);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {

            }
        }
    }
}

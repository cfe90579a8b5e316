/*
 * Hosts the main tabbed screen and switches playback between an audio player in a sliding-up panel
 * and a video player in a draggable panel. It does this by moving the current list, position and
 * selection values between the static fields of MusicPlayerMainFragment and
 * YoutubeRelatedFragment. onCreateView builds the tab pager and grabs the activity's panels, and
 * onStart finds the player fragment by tag. onCreateOptionsMenu then applies the stored
 * audio/video mode, so it relies on both earlier steps. The menu, search box and region dialogs
 * feed data loading and broadcasts, and as a ServiceConnection it trades Messenger messages with
 * AppService, whose counter messages decide when full-screen ads reload, show or stop.
 */
package com.alrozo.itubemusic.myfragment;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.alrozo.itubemusic.activitiesfragment.YoutubeDetailScreen;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DaoSongYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.adapter.ViewPagerGridAdapter;
import com.alrozo.itubemusic.gui.gadget.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.alrozo.itubemusic.guicustomize.listviewsection.ItemMenuLeft;
import com.astuetz.PagerSlidingTabStrip;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.mainactivities.SettingsActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.serviceapp.AppService;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * This Fragment is Main Fragment include: tab ,menu
 */
public class MainTabFragment extends ContentBaseFragment implements ServiceConnection {

    /**
     * Static so any class can read whether the video panel is currently maximized; within this
     * code only the draggable listener below writes it.
     */
    public static boolean isMaximize = false;
    private final Handler handler = new Handler();
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    boolean mIsBound;
    private Drawable oldBackground = null;
    // custom colors
    private int currentColor = 0xFF666666;
    private MusicPlayerMainFragment musicPlayerFragment;
    private FrameLayout avatartFrameLayout;
    private RelativeLayout slidingLayout;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private ViewPagerGridAdapter adapter;
    private int lastPosition = 1;
    private LinearLayout nowplaying;
    private View viewMain;

    private Messenger mServiceMessenger = null;
    /**
     * Reply channel handed to the service in each register and unregister message, so messages
     * from the service arrive on IncomingMessageHandler.
     */
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());

    /**
     * The fragment itself is the connection object, so doUnbindService unbinds the same instance
     * whose callbacks set mServiceMessenger.
     */
    private ServiceConnection mConnection = this;

    public static MoreApp currentApp = new MoreApp();
    public static int dayCurrent = 0;

    ArrayList<ItemMenuLeft> items = new ArrayList<>();

    public Fragment videoFragment;

    private boolean mAutoRotation = false;

    private ArrayList<Object> listCatalogYoutube;

    private FragmentManager fragmentManager;

    /**
     * The video fragment and catalog list are created with the instance, before any view exists,
     * so videoFragment is never null on a constructed fragment.
     */
    public MainTabFragment() {
        videoFragment = new VideoFragment();
        listCatalogYoutube = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity adds the player fragment after this one, so it is found once both started.
        musicPlayerFragment = (MusicPlayerMainFragment) fragmentManager.findFragmentByTag("PlayNow");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);

        this.inflater = inflater;
        viewMain = this.inflater.inflate(R.layout.fragment_main_tab_screen, container, false);
        // The signing certificates of the package named in resources are run through a SHA digest;
        // a missing package or digest algorithm is swallowed so the view is still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getString(R.string.package_name), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
        // Builds the tabs from viewMain, which must already be inflated by the line above.
        createMainFragment();

        // Taken from the hosting activity, not from this fragment, as are the panels around it.
        fragmentManager = context.getSupportFragmentManager();
        // These views belong to the activity layout, so they are only found if the activity's
        // content view is set before this fragment creates its view.
        draggablePanel = (DraggablePanel) context.findViewById(R.id.draggable_panel);
        slidingUpPanelLayout = (SlidingUpPanelLayout) context.findViewById(R.id.sliding_layout);
        slidingLayout = (RelativeLayout) context.findViewById(R.id.slidingPanel);
        avatartFrameLayout = (FrameLayout) context.findViewById(R.id.avatartFrameLayout);

        return viewMain;
    }

    /**
     * Wires the ViewPager to its grid adapter and the tab strip to the pager. The adapter must be
     * set before tabs.setViewPager, which reads the pager's adapter to build the tabs. The page
     * margin is 4 dp converted to pixels, e.g. 8 px on a screen with density 2.0, and
     * NUMBER_PAGER_MEMMORY pages on each side of the current one are kept alive.
     */
    private void createMainFragment() {
        tabs = (PagerSlidingTabStrip) viewMain.findViewById(R.id.tabs);
        pager = (ViewPager) viewMain.findViewById(R.id.pager);
        adapter = new ViewPagerGridAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(ConstantConfig.NUMBER_PAGER_MEMMORY);
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.pager_viewpager_indicator);
        nowplaying = (LinearLayout) viewMain.findViewById(R.id.nowplaying);
    }

    /**
     * switch to search tab
     */
    public void switchSearchTab() {
        // pager is only set once onCreateView has run, so a call before that does nothing.
        if (pager != null) {
            pager.setCurrentItem(ConstantConfig.INDEX_SEARCH_TAB, true);
        }

    }

    private SlidingUpPanelLayout slidingUpPanelLayout;

    private DraggablePanel draggablePanel;
    /**
     * Reacts to the video panel: maximize and minimize record the state in isMaximize and
     * broadcast it, and closing to either side ends the video the same way.
     */
    DraggableListener draggableListener = new DraggableListener() {
        @Override
        public void onMaximized() {
            isMaximize = true;
            sendBroadcastViewDrag("com.alrozo.itubemusic.DATA_VIEW_MAXIMIZE_TOPMUSIC");
        }

        @Override
        public void onMinimized() {
            isMaximize = false;
            sendBroadcastViewDrag("com.alrozo.itubemusic.DATA_VIEW_MINIMIZE_TOPMUSIC");
        }

        @Override
        public void onClosedToLeft() {
            processCloseVideoFragment();
        }

        @Override
        public void onClosedToRight() {
            processCloseVideoFragment();
        }
    };


    /**
     * Broadcasts the stop action for the video song, then asks for an interstitial; the flag
     * passed is the one checkDisplayAdsSearch sets when an ad came due while the player screen was
     * open.
     */
    private void processCloseVideoFragment() {
        sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
        AdsManager.getInstance(context).displayInterstitialOnly(ConstantConfig.FLAG_DISPLAY_FULLSCREEN);
    }

    /**
     * The avatar frame is an activity view, so this method and showPlayNow only work after
     * onCreateView has found it.
     */
    private void hidePlayNow() {
        avatartFrameLayout.setVisibility(View.GONE);
    }

    public void showPlayNow() {
        avatartFrameLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the panel visible and maximizes it in both states; only when it was not minimized is
     * the audio panel hidden as well.
     */
    private void showFullDragPanel() {
        draggablePanel.setVisibility(View.VISIBLE);

        if (draggablePanel.isMinimized()) {
            draggablePanel.maximize();
        } else {
            draggablePanel.maximize();
            hideMusicPlayer();
        }
    }

    /**
     * Hides the panel view before closing it to the right; used when switching into audio mode.
     */
    private void closeDragPanel() {
        draggablePanel.setVisibility(View.GONE);
        draggablePanel.closeToRight();
    }

    /**
     * Restores the audio panel's peek height from the slideHeightSize dimension, undoing the zero
     * height set by hideMusicPlayer.
     */
    private void showMusicPlayer() {
        slidingUpPanelLayout.setPanelHeight((int) context.getResources().getDimension(R.dimen.slideHeightSize));
        slidingLayout.setVisibility(View.VISIBLE);
    }

    private void hideMusicPlayer() {
        {
            // Hidden state, zero height and GONE together take the audio panel off screen while
            // video mode is active.
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            slidingUpPanelLayout.setPanelHeight(0);
            slidingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the play-now avatar frame only while the audio panel is expanded and tells the player
     * fragment which layout to use; the null checks cover panel events that arrive before onStart
     * has found that fragment.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }

        @Override
        public void onPanelCollapsed(View panel) {
            hidePlayNow();
            if (musicPlayerFragment != null) {
                musicPlayerFragment.setLayoutForSlidingPanel(false);
            }
        }

        @Override
        public void onPanelExpanded(View panel) {
            showPlayNow();
            if (musicPlayerFragment != null) {
                musicPlayerFragment.setLayoutForSlidingPanel(true);
            }
        }

        @Override
        public void onPanelAnchored(View panel) {

        }

        @Override
        public void onPanelHidden(View panel) {

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle is only fed configuration changes when the left menu is enabled.
        if (ConfigApp.IS_MENU_LEFT) {
        // Pass any configuration change to the drawer toggls
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Builds the search view by hand and restyles its text field and search icon, finding their
     * ids by names held in string resources. It then restores the saved mode: if the stored value
     * says music, the video item is left unchecked, processChangeVideoPlay reads that and sets
     * IS_MUSIC back to true, so the stored value survives the round trip. That call uses the
     * activity panels from onCreateView and musicPlayerFragment from onStart.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.topmusictube, menu);
        searchView = new SearchView(context);
        searchView.setQueryHint(context.getString(R.string.search_hint));
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnSuggestionListener(onSuggestionListener);

        int id = searchView.getContext().getResources().getIdentifier(context.getString(R.string.search_src_text), null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        textView.setHintTextColor(context.getResources().getColor(R.color.hint_text_color));

        int idImageView = searchView.getContext().getResources().getIdentifier(context.getString(R.string.search_button), null, null);
        ImageView searchButton = (ImageView) searchView.findViewById(idImageView);
        searchButton.setImageResource(R.drawable.ic_action_search_inverse);

        MenuItem actionSearchItem = menu.findItem(R.id.actionSearch);
        actionSearchItem.setActionView(searchView);

        // Kept so actionAutoCachePlaying can update the check mark later; it stays null until the
        // menu is created.
        actionAutoCacheSongMenuItem = menu.findItem(R.id.autoCacheSong);
        //change video: the item is checked in video mode, as processChangeVideoPlay reads it
        ConfigApp.IS_MUSIC = SharedPreferenceManager.getInstance(context).getIsVideoMusic();
        MenuItem actionVideoItem = menu.findItem(R.id.actionKeySong);
        actionVideoItem.setChecked(!ConfigApp.IS_MUSIC);
        processChangeVideoPlay(actionVideoItem);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionShare:
                displayDialogShare(context.getString(R.string.label_share_title), context.getString(R.string.label_share_body));
                break;
            case R.id.actionNation:
                actionSelectNationTop100(onItemNationListener);
                break;
            case R.id.actionSetting:
                gotoActivity(context, SettingsActivity.class);
                break;
            case R.id.actionSleepTime:
                actionSleepTime();
                break;
            case R.id.autoCacheSong:
                actionAutoCachePlaying();
                break;
            case R.id.actionKeySong:
                // The item's check state is the mode switch: flipping it and then processing it
                // moves between audio and video playback.
                item.setChecked(!item.isChecked());
                processChangeVideoPlay(item);
                break;
            case R.id.actionFeedback:
                processSendFeedback();
                break;
            case R.id.actionRate:
                processRateApp();
                break;
            case R.id.actionMoreapps:
                DialogManager.showMoreAppsDialog(context, BaseActivity.moreAppList);
                break;
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                break;
        }
        // Every case falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }

    private MenuItem actionAutoCacheSongMenuItem;

    private void selectItem(int position) {
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private AdapterView.OnItemClickListener onMenuLeftItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    };


    /**
     * Both a drawer state change and each slide step open the left-menu dialog with the items list
     * and a fresh click listener.
     */
    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {


        @Override
        public void onDrawerStateChanged(int newState) {
            DialogManager.showMenuLeftDialog(context, items, new DrawerItemClickListener());
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            DialogManager.showMenuLeftDialog(context, items, new DrawerItemClickListener());
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    };

    //Auto Cache playing song
    private void actionAutoCachePlaying() {
        // Toggles the global auto-cache flag and mirrors it in the menu check mark, which must
        // already exist from onCreateOptionsMenu.
        if (ConstantConfig.IS_AUTO_CACHE) {
            ConstantConfig.IS_AUTO_CACHE = false;
        } else {
            ConstantConfig.IS_AUTO_CACHE = true;
        }
        actionAutoCacheSongMenuItem.setChecked(ConstantConfig.IS_AUTO_CACHE);
    }

    /**
     * Opens the top-chart detail screen for the saved YouTube-supported region, with that region's
     * name formatted into the header.
     */
    private void gotoTopYoutube() {
        Region regionYoutubeDefaut = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport();
        String titleHeader = context.getString(R.string.top100_youtube, regionYoutubeDefaut.getName());
        Bundle bundle = setBundle(11, titleHeader, "0", 0);
        bundle.putInt("type_playlist", 5);
        gotoActivity(context, YoutubeDetailScreen.class, bundle);
    }

    /**
     * Same as gotoTopYoutube but with the general saved region, the category_top_play title and a
     * different first setBundle argument.
     */
    private void processPlayTop() {
        Region regionDefaut = SharedPreferenceManager.getInstance(context).getRegion();
        String titleHeader = context.getString(R.string.category_top_play, regionDefaut.getName());
        Bundle bundle = setBundle(8, titleHeader, "0", 0);
        bundle.putInt("type_playlist", 5);
        gotoActivity(context, YoutubeDetailScreen.class, bundle);
    }

    /**
     * process Drag Panel
     *
     * @param item : menu item whose checked state selects video (checked) or music
     */
    private void processChangeVideoPlay(MenuItem item) {
        // Checked means video: for example, a checked item sets IS_MUSIC to false, retitles the
        // item with action_settingmusic and saves false to preferences.
        boolean isVideoCheck = item.isChecked();
        if (isVideoCheck) {
            item.setTitle(context.getString(R.string.action_settingmusic));
        } else {
            item.setTitle(context.getString(R.string.action_streamingvideo));
        }

        ConfigApp.IS_MUSIC = !isVideoCheck;
        SharedPreferenceManager.getInstance(context).setIsVideoMusic(ConfigApp.IS_MUSIC);

        // Audio mode: close the video panel, show the audio panel and copy the selection values
        // over before reading YoutubeRelatedFragment.typeLibSelected, which now equals the music
        // side's value. The type decides the source list. The first group shares the Song list and
        // position as they are; the second converts the load-more list and takes the local
        // position; any other type converts the load-more list with the load-more position. Audio
        // only starts, after stopping the video on both broadcast channels, when the resulting
        // list has songs.
        if (ConfigApp.IS_MUSIC) {
            closeDragPanel();
            showMusicPlayer();
            setTypeValueForMusic();
            if (YoutubeRelatedFragment.typeLibSelected == 20 ||
                    YoutubeRelatedFragment.typeLibSelected == 25 ||
                    YoutubeRelatedFragment.typeLibSelected == 33 ||
                    YoutubeRelatedFragment.typeLibSelected == 37) {
                MusicPlayerMainFragment.songListWillPlay = YoutubeRelatedFragment.songListWillPlay;
                MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderSongPlaying;
            } else if (YoutubeRelatedFragment.typeLibSelected == 7 ||
                    YoutubeRelatedFragment.typeLibSelected == 14 ||
                    YoutubeRelatedFragment.typeLibSelected == 2) {
                MusicPlayerMainFragment.songListWillPlay = convertSongYoutubeListToSongList(YoutubeRelatedFragment.songLoadmoreList);
                MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderLocalPlaying;
            } else {
                MusicPlayerMainFragment.songListWillPlay = convertSongYoutubeListToSongList(YoutubeRelatedFragment.songLoadmoreList);
                MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderLoadmorePlaying;
            }
            musicPlayerFragment.refreshSongQueue();
            if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
                sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
                sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
                startAudioPlayService();
            }
        } else {
            // Video mode: the audio panel is hidden and the audio service paused first.
            hideMusicPlayer();
            pauseAudioPlayService();
            // Video mode needs a non-empty list; an empty one only shows a toast, and the audio
            // service stays paused.
            if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
                // Copies the music side's title, type and value to the video side, so the type
                // checks below see the same value on both.
                setTypeValueForYoutube();
                showFullDragPanel();
                ArrayList<SongYoutube> songYoutubeList = new ArrayList<>();
                // Mirrors the audio branch. The first type group shares the list and position and
                // converts only the current song; the other groups convert the whole list, and the
                // second group copies the position into all three order fields. For example, with
                // three songs at position 1 and type 7, all three orders become 1, the current
                // song is converted element 1, and the play broadcast goes out because 1 is below
                // the list size.
                if (MusicPlayerMainFragment.typeLibSelected == 20 ||
                        MusicPlayerMainFragment.typeLibSelected == 25 ||
                        MusicPlayerMainFragment.typeLibSelected == 33 ||
                        MusicPlayerMainFragment.typeLibSelected == 37) {
                    YoutubeRelatedFragment.songListWillPlay = MusicPlayerMainFragment.songListWillPlay;
                    YoutubeRelatedFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
                    Song song = YoutubeRelatedFragment.songListWillPlay.get(YoutubeRelatedFragment.orderSongPlaying);
                    YoutubeRelatedFragment.youtubeCurrentSong = DaoSongYoutube.convertSongToSongYoutube(song);
                    // The play broadcast is only sent when the position lies inside the list.
                    if (YoutubeRelatedFragment.songListWillPlay.size() > 0 && YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songListWillPlay.size()) {
                        sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                    }
                } else if (MusicPlayerMainFragment.typeLibSelected == 7 ||
                        MusicPlayerMainFragment.typeLibSelected == 14 ||
                        MusicPlayerMainFragment.typeLibSelected == 2) {
                    songYoutubeList = convertSongListToSongYoutubeList(MusicPlayerMainFragment.songListWillPlay);
                    YoutubeRelatedFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
                    YoutubeRelatedFragment.orderLoadmorePlaying = MusicPlayerMainFragment.orderSongPlaying;
                    YoutubeRelatedFragment.orderLocalPlaying = MusicPlayerMainFragment.orderSongPlaying;
                    processAssignListYoutubeSong(songYoutubeList);
                    YoutubeRelatedFragment.youtubeCurrentSong = songYoutubeList.get(YoutubeRelatedFragment.orderLocalPlaying);
                    if (YoutubeRelatedFragment.songLoadmoreList.size() > 0 && YoutubeRelatedFragment.orderLocalPlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {
                        sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                    }
                } else {
                    songYoutubeList = convertSongListToSongYoutubeList(MusicPlayerMainFragment.songListWillPlay);
                    YoutubeRelatedFragment.orderLoadmorePlaying = MusicPlayerMainFragment.orderSongPlaying;
                    processAssignListYoutubeSong(songYoutubeList);
                    YoutubeRelatedFragment.youtubeCurrentSong = songYoutubeList.get(YoutubeRelatedFragment.orderLoadmorePlaying);
                    if (YoutubeRelatedFragment.songLoadmoreList.size() > 0 && YoutubeRelatedFragment.orderLoadmorePlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {
                        sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                    }
                }
            } else {
                ToastManager.showShortToastMessage(context, R.string.txt_toast_empty_video_list);
            }
        }
    }

    /**
     * Only this direction also copies the playing position, into
     * ContentBaseFragment.orderSongPlaying; setTypeValueForMusic copies just title, type and
     * value.
     */
    private void setTypeValueForYoutube() {
        YoutubeRelatedFragment.titleActionBar = MusicPlayerMainFragment.titleActionBar;
        YoutubeRelatedFragment.typeLibSelected = MusicPlayerMainFragment.typeLibSelected;
        YoutubeRelatedFragment.valueLibSelected = MusicPlayerMainFragment.valueLibSelected;
        ContentBaseFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
    }

    private void setTypeValueForMusic() {
        MusicPlayerMainFragment.titleActionBar = YoutubeRelatedFragment.titleActionBar;
        MusicPlayerMainFragment.typeLibSelected = YoutubeRelatedFragment.typeLibSelected;
        MusicPlayerMainFragment.valueLibSelected = YoutubeRelatedFragment.valueLibSelected;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Wraps the binder so messages can be sent, then registers with code 1 carrying mMessenger
        // as replyTo; a RemoteException is ignored.
        mServiceMessenger = new Messenger(service);
        try {
            // register this client with the service
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Cleared so doUnbindService skips the unregister message once the service is gone.
        mServiceMessenger = null;
    }

    /**
     * Handler of incoming messages from service.
     */
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 3 carries the ad counter in arg1; codes other than 3 and 4 go to the default
            // Handler behaviour.
            switch (msg.what) {
                case 3: {
                    // The counter is checked against TIMER_ADS_VALUE_MODUL: remainder 1 reloads
                    // ads, remainder 0 shows one, and only other negative values stop the service.
                    // With a modulus of 5, 6 reloads, 10 and 0 display, -3 stops, and -5 displays,
                    // since Java's remainder of -5 is 0.
                    processLoadFullScreenAds(msg.arg1);
                }
                break;
                case 4: {
                    msg.getData().getString("str1");
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * processLoadFullScreenAds
     *
     * @param numberAdsLoad
     */
    private void processLoadFullScreenAds(int numberAdsLoad) {
        // load ads
        if (numberAdsLoad % ConstantConfig.TIMER_ADS_VALUE_MODUL == 1) {
            AdsManager.getInstance(context).reloadFullScreenAds();
        }
        // display
        else if (numberAdsLoad % ConstantConfig.TIMER_ADS_VALUE_MODUL == 0) {
            checkDisplayAdsSearch();
        } else if (numberAdsLoad < 0) {
            // Reached only for negative counters whose remainder is neither 0 nor 1, because the
            // remainder checks come first.
            stopAdsService();
        }
    }

    /**
     * Shows the interstitial at once unless the YouTube player screen is open; in that case only
     * FLAG_DISPLAY_FULLSCREEN is set, which processCloseVideoFragment later passes to the ads
     * manager.
     */
    private void checkDisplayAdsSearch() {
        if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
            AdsManager.getInstance(context).displayInterstitialOnly(true);
        } else {
            ConstantConfig.FLAG_DISPLAY_FULLSCREEN = true;
        }
    }

    public void stopAdsService() {
        // Resets the service's static ad timer to its starting count before unbinding and stopping
        // it.
        AppService.sleepAdsTimer = ConstantConfig.TIMER_ADS_COUNT;
        doUnbindService();
        context.stopService(new Intent(context, AppService.class));
        SmartLog.e("-------Stop Service--------");
    }

    private void doUnbindService() {
        // Nothing happens unless mIsBound is set; it is cleared before unbindService so a repeated
        // call does no further work, and an unbind failure is ignored.
        if (mIsBound) {
            if (mServiceMessenger != null) {
                try {
                    // unregister this client from the service
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            mIsBound = false;
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
            }
        }
    }

    /****************************************************************************
     * start of keysearch
     */

    SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(final String query) {
            // Loads results for the query, broadcasts the new key, then may show a search ad;
            // returning true marks the submit as handled.
            processGetDataForSearchQuery(query);
            sendBroadcastUpdateKeySearch();
            checkDisplayAdsSearch();
            return true;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            // Fetches suggestions on each text change; returning false leaves the default
            // SearchView handling in place.
            getKeySearchByQuery(newText);
            return false;
        }
    };

    //------------------------------------------------------------------------------------
    SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {
        //------------------------------------------------------------------------------------
        @Override
        public boolean onSuggestionSelect(int position) {
            // Returning false lets the SearchView handle a highlighted suggestion its default way.
            return false;
        }

        //------------------------------------------------------------------------------------
        @Override
        public boolean onSuggestionClick(int position) {
            // Add clicked text to search box
            Cursor cursor = (Cursor) mSuggestionsAdapter.getItem(position);
            // Reads the suggestion text column of the clicked row; setQuery with submit true then
            // runs onQueryTextSubmit with that text.
            String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            searchView.setQuery(query, true);
            return true;
        }
    };

    /*
    end of keysearch-------------------------------------------------------------------
     */

    /**
     * processRateAppClick
     */
    private View.OnClickListener rateAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processRateAppClick();
        }
    };

    /**
     * Uses this app's package name unless BaseActivity.currentApp, not this class's own currentApp
     * field, holds a non-empty alert link.
     */
    private void processRateAppClick() {
        String packageApp = context.getString(R.string.package_name);
        if (BaseActivity.currentApp.getLinkAlert().length() > 0) {
            packageApp = BaseActivity.currentApp.getLinkAlert();
        }
        processUpdateApp(packageApp);
    }

    /**
     * processExitAppClick
     */
    private View.OnClickListener exitAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processExitAppClick();
        }
    };

    private void processExitAppClick() {
        // Finishes the activity and frees memory before System.exit ends the whole process with
        // status 1.
        context.finish();
        freeMem();
        System.exit(1);
    }

    /**
     * closes the alert dialog
     */
    private DialogInterface.OnClickListener cancelDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogManager.closeAlertDialog();
        }
    };

    /**
     * action and process top 100 song
     */
    //------------------------------------------------------------------------------------
    private DialogInterface.OnClickListener okClickSelectNation = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Replaces the shared regionList with all regions, so the tag positions sent to
            // onItemNationListener index into this list.
            regionList = processGetAllRegion();
            DialogManager.showRegionDialog(context, context.getString(R.string.select_nation), regionList, onItemNationListener);
        }
    };
    //------------------------------------------------------------------------------------
    private DialogInterface.OnClickListener cancelClickSelectNation = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closing without choosing still opens the top-play screen for the saved region.
            DialogManager.closeAlertDialog();
            processPlayTop();
        }
    };
    //------------------------------------------------------------------------------------
    private DialogInterface.OnClickListener neutralClickSelectNation = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Marks both first-choice prompts as answered, then opens the top-play screen with the
            // saved region.
            SharedPreferenceManager.getInstance(context).setFirstChooseTop100(true);
            //set for show youtube top
            SharedPreferenceManager.getInstance(context).setFirstChooseTopYoutube(true);
            DialogManager.closeAlertDialog();
            processPlayTop();
        }
    };
    //------------------------------------------------------------------------------------
    private View.OnClickListener onItemNationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked row's tag holds its position in regionList. The choice is saved as the
            // chart region, the YouTube-support flag follows isSupportByYoutube for its id, and
            // the first-choice prompt is marked as answered.
            int position = (int) v.getTag();
            DialogManager.closeAlertDialog();
            DialogManager.closeRegionDialog();
            resetRegionList();
            regionList.get(position).setChoose(true);
            //set for show top 100
            SharedPreferenceManager.getInstance(context).setRegion(regionList.get(position));

            //set for show youtube top
            if (isSupportByYoutube(regionList.get(position).getId())) {
                SharedPreferenceManager.getInstance(context).setIsYoutubeSupport(true);
            } else {
                SharedPreferenceManager.getInstance(context).setIsYoutubeSupport(false);
            }

            //set first choose
            SharedPreferenceManager.getInstance(context).setFirstChooseTop100(true);
            ToastManager.showLongToastMessage(context, R.string.toast_change_nation_sucessful);
        }
    };
    /*
    *  END action and process top 100 song------------------------------------------------------------------------------------
    */

    /**
     * action and process top 100 Youtube
     */
    private DialogInterface.OnClickListener okClickSelectNationYoutube = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Loads only YouTube-supported regions into the same regionList field, so positions
            // from this dialog refer to this shorter list, not to the one the chart dialog used.
            regionList = processGetAllRegionYoutubeSupport();
            DialogManager.showRegionDialog(context, context.getString(R.string.select_nation_youtube), regionList, onItemNationYoutubeSupportListener);
        }
    };

    private DialogInterface.OnClickListener cancelClickSelectNationYoutube = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel still opens the top YouTube chart for the saved YouTube region.
            DialogManager.closeAlertDialog();
            gotoTopYoutube();
        }
    };
    private DialogInterface.OnClickListener neutralClickSelectNationYoutube = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Marks both first-choice prompts answered, like neutralClickSelectNation, but opens
            // the YouTube chart instead.
            SharedPreferenceManager.getInstance(context).setFirstChooseTopYoutube(true);
            //set for show top 100
            SharedPreferenceManager.getInstance(context).setFirstChooseTop100(true);
            DialogManager.closeAlertDialog();
            gotoTopYoutube();
        }
    };

    private View.OnClickListener onItemNationYoutubeSupportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves only the YouTube chart region; unlike onItemNationListener it shows no toast
            // and leaves the general region and support flag unchanged.
            int position = (int) v.getTag();
            DialogManager.closeAlertDialog();
            DialogManager.closeRegionDialog();
            resetRegionList();
            regionList.get(position).setChoose(true);
            SharedPreferenceManager.getInstance(context).setRegionYoutubeSupport(regionList.get(position));
            //set first choose
            SharedPreferenceManager.getInstance(context).setFirstChooseTopYoutube(true);
        }
    };

}

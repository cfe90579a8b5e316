/*
 * The app's main screen. It picks one of two layouts, shows either a side drawer or the tab
 * fragment, and holds a sliding music-player panel and a draggable video panel. onCreate builds
 * the views and panels first. It then loads app info from the server or from stored data, starts
 * and binds the ads service, and registers the receivers whose broadcasts drive the panels, ads,
 * back navigation, song scans and search suggestions; onDestroy unregisters them and unbinds.
 * Music mode and video mode share one queue through static fields of the two player fragments,
 * which processChangeVideoPlay copies across on each switch. The static isMaximize records the
 * video panel state for the back key.
 */
package com.alrozo.itubemusic.mainactivities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.activitiesfragment.YoutubeDetailScreen;
import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DaoSongYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.gadget.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.github.pedrovgs.DraggableView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.alrozo.itubemusic.guicustomize.listviewsection.EntryAdapter;
import com.alrozo.itubemusic.guicustomize.listviewsection.ItemMenuLeft;
import com.alrozo.itubemusic.guicustomize.listviewsection.SectionItem;
import com.alrozo.itubemusic.managebase.AdsManager;
import com.alrozo.itubemusic.managebase.AnalyticsManager;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.MediaManager;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.myfragment.MainTabFragment;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.alrozo.itubemusic.myfragment.YoutubeRelatedFragment;
import com.alrozo.itubemusic.myfragment.YoutubeViewFragment;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.serviceapp.AppService;
import com.alrozo.itubemusic.servicebroad.BackFragmentReceiver;
import com.alrozo.itubemusic.servicebroad.DisplayAdsReceiver;
import com.alrozo.itubemusic.servicebroad.DisplayHelpUsReceiver;
import com.alrozo.itubemusic.servicebroad.FullScreenReceiver;
import com.alrozo.itubemusic.servicebroad.IBackFragmentHandle;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateKeySearchReceiver;
import com.alrozo.itubemusic.servicebroad.UpdateSongScanReceiver;
import com.alrozo.itubemusic.servicebroad.UpdateSongYoutubeReceiver;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.StringUtility;
import com.alrozo.itubemusic.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Serves as its own ServiceConnection, since mConnection is this, so the binding requested in
 * doBindService delivers the ads service's binder to onServiceConnected below.
 */
public class TopMusicTubeActivity extends BaseActivity implements
        ServiceConnection {

    private final Handler handler = new Handler();
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    private FragmentManager fragmentManager;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    /**
     * Written only by selectItem when a drawer row is clicked; starts at 1 before any click.
     */
    private int lastPosition = 1;
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    private DisplayHelpUsReceiver displayHelpUsReceiver;
    private DisplayAdsReceiver displayAdsReceiver;
    private FullScreenReceiver fullScreenReceiver;
    private BackFragmentReceiver backFragmentReceiver;
    private UpdateSongYoutubeReceiver updateYoutubeReceiver;
    private UpdateSongScanReceiver updateSongScanReceiver;
    private UpdateKeySearchReceiver updateKeySearchReceiver;
    /**
     * Set true as soon as a bind is requested, before the connection arrives, and cleared first
     * thing in doUnbindService, so a second unbind call does nothing.
     */
    boolean mIsBound;
    /**
     * Null until onServiceConnected wraps the binder, and reset on disconnect; doUnbindService
     * sends its farewell message only while this is non-null.
     */
    private Messenger mServiceMessenger = null;
    /**
     * Given as replyTo in every message sent to the service, so the service's replies land in
     * IncomingMessageHandler. The Handler is built while the activity is constructed on the main
     * thread, so it runs there.
     */
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());
    /**
     * The field initializer runs before onCreate, so the connection object exists by the time
     * loadInfoApp binds.
     */
    private ServiceConnection mConnection = this;
    /**
     * Created in initSlidingUpPanel; the panel listener and processChangeVideoPlay call into it,
     * the listener only after a null check.
     */
    private MusicPlayerMainFragment musicPlayerFragment;
    private DraggablePanel draggablePanel;
    private RelativeLayout slidingLayout;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private FrameLayout avatartFrameLayout;
    ArrayList<ItemMenuLeft> items = new ArrayList<ItemMenuLeft>();
    private MenuItem actionAutoCacheSongMenuItem;
    private boolean mAutoRotation = false;

    /**
     * Static; loadFragment points it at the fragment the current instance shows, the restored one
     * after a recreation, so switchSearchTab acts on that one.
     */
    public static MainTabFragment mainTabFragment = new MainTabFragment();
    /**
     * 0 after the video panel is minimized, 1 after it is maximized and 2 after it is closed to
     * either side, as set by draggableListener. It is static, so every instance of this screen
     * reads and writes the same value, and processBackPress checks it first.
     */
    public static int isMaximize = 0;

    /**
     * Receives the service's replies. Code 3 hands arg1, a counter, to processLoadFullScreenAds;
     * code 4 reads the "str1" string from the data bundle; any other code goes to the base
     * Handler.
     */
    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 3:
                    processLoadFullScreenAds(msg.arg1);
                    break;
                case 4:
                    String strResult = msg.getData().getString("str1");
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag picks the layout here and, below, whether the drawer or the tab fragment is
        // built. initDraggableAndSliding looks up the same panel ids in either case, so both
        // layouts need those views.
        if (ConfigApp.IS_MENU_LEFT) {
            setContentView(R.layout.slidertab);
        } else {
            setContentView(R.layout.topmusictube);
        }

        // Computes a SHA digest of each signing certificate of the package named by
        // R.string.package_name and logs it in Base64 under "KeyHash:". A missing package or
        // algorithm is caught and ignored, so startup goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo( getString(R.string.package_name), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // first set toolbar as actionbar
        setToolbar(toolbar);

        // The drawer path never calls loadFragment, so in that mode mainTabFragment is not
        // attached and no nation update broadcast goes out from here.
        if (ConfigApp.IS_MENU_LEFT) {
            createMenuLeft(savedInstanceState);
        } else {
            loadFragment();
        }
        // Must run before loadInfoApp, which may call hideMusicPlayer and so needs
        // slidingUpPanelLayout and slidingLayout already found.
        initDraggableAndSliding();

        // Assigned only after the panels are built; those methods call getSupportFragmentManager
        // directly and do not read this field.
        fragmentManager = self.getSupportFragmentManager();

        // call service apps for info
        if (StringUtility.isRequestAppInfo(self)) {
            // Calls the server; its failure callback falls back to processParserOtherApps, the
            // same path as the else branch.
            processCallServiceOtherApps(savedInstanceState);
        } else {
            processParserOtherApps();
        }
        // Runs at once rather than waiting for the request above, so ads and the service start
        // while the response is still pending.
        loadInfoApp(savedInstanceState);

        // Each receiver wraps an anonymous handler that takes the broadcast's string and routes it
        // to one method of this screen.
        backFragmentReceiver = new BackFragmentReceiver(new IBackFragmentHandle() {
            @Override
            public void onBackFragment(String strResult) {
                receiverBackFragment(strResult);
            }
        });

        displayAdsReceiver = new DisplayAdsReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                // Any string on this action loads and shows an interstitial; the value itself is
                // not read.
                AdsManager.getInstance(self).loadAndDisplayInterstitial();
            }
        });

        fullScreenReceiver = new FullScreenReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                receiverFullScreen(strResult);
            }
        });

        displayHelpUsReceiver = new DisplayHelpUsReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                // The more-apps dialog opens only when IS_ALBUM is set; otherwise the broadcast is
                // dropped.
                if (ConstantConfig.IS_ALBUM) {
                    DialogManager.showMoreAppsDialog(self, BaseActivity.moreAppList);
                }
            }
        });

        updateYoutubeReceiver = new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                // under an open player screen, that screen alone plays
                if (strResult != null && !YoutubePlayerScreeActivity.isCovering(self)) {
                    receiveSongFromBroadcast(strResult);
                }
            }
        });
        // All five registrations sit in one try block, so an exception from any of them jumps to
        // the recovery below.
        if (self != null) {
            try {
                self.registerReceiver(backFragmentReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_BACK_FRAGMENT_TOPMUSIC"));
                self.registerReceiver(updateYoutubeReceiver, new IntentFilter(
                                "com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC"));
                self.registerReceiver(displayAdsReceiver, new IntentFilter(
                        "com.alrozo.itubemusic.ACTION_DISPLAY_ADS_TOPMUSIC"));
                self.registerReceiver(displayHelpUsReceiver,
                        new IntentFilter("com.alrozo.itubemusic.ACTION_DISPLAY_HELP_US_TOPMUSIC"));
                self.registerReceiver(fullScreenReceiver, new IntentFilter(
                        "com.alrozo.itubemusic.ACTION_FULL_SCREEN_TOPMUSIC"));
            } catch (Exception ex) {
                // Recovery unregisters all five and registers them again. Any exception in this
                // block, including one from unregistering a receiver that was never registered,
                // skips the remaining steps and shows a short toast.
                try {
                    self.unregisterReceiver(backFragmentReceiver);
                    self.unregisterReceiver(updateYoutubeReceiver);
                    self.unregisterReceiver(displayAdsReceiver);
                    self.unregisterReceiver(displayHelpUsReceiver);
                    self.unregisterReceiver(fullScreenReceiver);

                    self.registerReceiver(backFragmentReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_BACK_FRAGMENT_TOPMUSIC"));

                    self.registerReceiver(updateYoutubeReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TOPMUSIC"));

                    self.registerReceiver(displayAdsReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_DISPLAY_ADS_TOPMUSIC"));

                    self.registerReceiver(displayHelpUsReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_DISPLAY_HELP_US_TOPMUSIC"));

                    self.registerReceiver(fullScreenReceiver, new IntentFilter( "com.alrozo.itubemusic.ACTION_FULL_SCREEN_TOPMUSIC"));
                } catch (Exception e) {
                    ToastManager.showShortToastMessage(self, "UnregisterReceiver fail");
                }
            }
        }

        // Each scan broadcast starts a new AsyncLongTaskProcess running scanSongListener, so two
        // broadcasts start two scans.
        updateSongScanReceiver = new UpdateSongScanReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                new AsyncLongTaskProcess(scanSongListener).execute();
            }
        });
        // A stored search refreshes the suggestions of the query in the search view.
        updateKeySearchReceiver = new UpdateKeySearchReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                // Reads the current text of the search view, which onCreateOptionsMenu builds.
                getKeySearchByQuery(searchView.getQuery().toString());
            }
        });
        // These two are registered on this activity outside the self check, and onDestroy
        // unregisters them without one.
        registerReceiver(updateSongScanReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_SCAN_SONG_TOPMUSIC"));
        registerReceiver(updateKeySearchReceiver, new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TOPMUSIC"));
    }

    /**
     * The device's music replaces the stored songs, off the main thread.
     */
    private AsyncLongTaskListener scanSongListener = new AsyncLongTaskListener() {
        @Override
        public void before() {
            // Shown before the work starts and closed in after, so the user waits behind the
            // progress dialog for the whole scan.
            DialogManager.showSimpleProgressDialog(self);
        }

        @Override
        public void progress() {
            // The reset and the insert run in this order inside one progress call; after closes
            // the dialog however many songs were found.
            MediaManager mediaManager = new MediaManager(self);
            mediaManager.resetSongList(self);
            mediaManager.processInsertAllSongsToDatabase(self);
        }

        @Override
        public void after() {
            DialogManager.closeProgressDialog();
        }
    };

    /**
     * Fills both panels: the sliding panel gets the music player, and the draggable panel gets the
     * video view on top and the related list below. initializeView is called last, after the
     * fragment manager, both fragments and the listener are set.
     */
    private void initDraggableAndSliding() {
        avatartFrameLayout = (FrameLayout) findViewById(R.id.avatartFrameLayout);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // panelSlideListener is a field initialized at construction, so it is non-null here even
        // though it is declared further down.
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);

        slidingLayout = (RelativeLayout) findViewById(R.id.slidingPanel);
        initSlidingUpPanel();

        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(new YoutubeViewFragment());
        draggablePanel.setBottomFragment(new YoutubeRelatedFragment());
        // Likewise draggableListener already exists here, being a field initializer.
        draggablePanel.setDraggableListener(draggableListener);
        draggablePanel.initializeView();
    }

    /**
     * Adds the player fragment to slidingPanel under the tag "PlayNow". commit is asynchronous, so
     * the fragment's views exist only once the transaction executes.
     */
    private void initSlidingUpPanel() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        musicPlayerFragment = new MusicPlayerMainFragment();
        fragmentTransaction.add(R.id.slidingPanel, musicPlayerFragment, "PlayNow");

        fragmentTransaction.commit();
    }


    public void switchSearchTab()
    {
        // Acts on whichever fragment the static field points at now, which loadFragment updates
        // after a recreation.
        mainTabFragment.switchSearchTab();
    }

    private void processCloseVideoFragment() {

        // The stop broadcast goes out first, then the interstitial is shown only if
        // FLAG_DISPLAY_FULLSCREEN is set, the flag checkDisplayAdsSearch raises while the player
        // screen was open.
        sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");

        AdsManager.getInstance(self).displayInterstitialOnly(ConstantConfig.FLAG_DISPLAY_FULLSCREEN);
    }

    /**
     * Order of startup work: read stored app values, start analytics and send the screen view,
     * prepare interstitials, bind if the ads service already runs, then start it. automaticBind
     * binds only to a running service, and startAdsService then resets its timer, starts it and
     * binds again.
     */
    private void loadInfoApp(Bundle savedInstanceState) {
        StringUtility.getValueApp(self);

        AnalyticsManager analyticsManager = new AnalyticsManager(getApplicationContext());
        analyticsManager.initializeGa();
        AnalyticsManager.getInstance(self);
        AnalyticsManager.setAndSendScreenView("TabScreen_topmusic");

        AdsManager.getInstance(self).initFullScreenAds();
        automaticBind();

        startAdsService();
        // With both flags set an interstitial is requested at startup; processCallServiceOtherApps
        // makes the same check again when its response arrives.
        if (ConstantConfig.IS_FIRST_ADS
                && ConstantConfig.FLAG_DISPLAY_FULLSCREEN) {
            AdsManager.getInstance(self).loadAndDisplayInterstitial();
        }

        // The auto-cache flag and the music or video mode are loaded from preferences once at
        // start. actionAutoCachePlaying and processChangeVideoPlay store them.
        ConstantConfig.IS_AUTO_CACHE = SharedPreferenceManager.getInstance(self).getAutoCacheSong();
        ConfigApp.IS_MUSIC = SharedPreferenceManager.getInstance(self).getIsVideoMusic();
        // In video mode the music player is hidden from the start; music mode leaves the panel as
        // the layout has it.
        if (!ConfigApp.IS_MUSIC) {
            hideMusicPlayer();
        }

    }


    /**
     * On success it stores the current day and the raw response, parses the more-apps list into
     * BaseActivity.moreAppList, then shows the update, promo and alert dialogs in that order.
     */
    protected void processCallServiceOtherApps(Bundle savedInstanceState) {

        ApiManager.callGetOtherApps(self,
                new IApiCallback() {

                    @Override
                    public void responseSuccess(String response) {
                        SharedPreferenceManager.getInstance(self).setDateLastPlay(dayCurrent);
                        SharedPreferenceManager.getInstance(self).setQueryServer(response);
                        // parser json request info app
                        BaseActivity.moreAppList = ParserManager.parseGetMoreAppResponse(response);
                        // move next ...
                        processSetInfoApp();
                        displayDialogUpdate();
                        getPromoAppList();
                        displayDialogAlert();

                        // Same check as in loadInfoApp, so with both flags set a second
                        // load-and-display is requested once the response arrives.
                        if (ConstantConfig.IS_FIRST_ADS
                                && ConstantConfig.FLAG_DISPLAY_FULLSCREEN) {
                            AdsManager.getInstance(self).loadAndDisplayInterstitial();
                        }
                    }

                    @Override
                    public void responseFailWithCode(int statusCode) {
                        processParserOtherApps();
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home title is restored on every resume, overriding whatever title the drawer or
        // another screen set.
        setTitleActionBar(getString(R.string.title_home));
        // Settings may have changed auto-cache while this screen was away.
        if (actionAutoCacheSongMenuItem != null) {
            // The menu item exists only after onCreateOptionsMenu, hence the null check on the
            // first resume.
            actionAutoCacheSongMenuItem.setChecked(ConstantConfig.IS_AUTO_CACHE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the base state is saved; mode, auto-cache and nation come back from preferences and
        // static fields after a recreation.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        if (self != null) {

            // Runs whenever self is set; the other receivers are each also checked for null first.
            self.unregisterReceiver(displayAdsReceiver);
        }
        if (self != null && displayHelpUsReceiver != null) {
            self.unregisterReceiver(displayHelpUsReceiver);
        }

        if (self != null && updateYoutubeReceiver != null) {
            self.unregisterReceiver(updateYoutubeReceiver);
        }

        if (self != null && fullScreenReceiver != null) {
            self.unregisterReceiver(fullScreenReceiver);
        }

        if (self != null && backFragmentReceiver != null) {
            self.unregisterReceiver(backFragmentReceiver);
        }
        // Unregistered on this activity without checks, matching their unconditional registration
        // in onCreate.
        unregisterReceiver(updateSongScanReceiver);
        unregisterReceiver(updateKeySearchReceiver);
        // The ads service started in loadInfoApp keeps running; only this binding ends.
        doUnbindService();

        super.onDestroy();
    }

    private void receiveSongFromBroadcast(String strBroadcast) {
        // Only the play action opens the video panel; every other string on this broadcast is
        // ignored here.
        if (strBroadcast.equals("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC")) {
            showFullDragPanel();
        }
    }

    private void showFullDragPanel() {
        // Made visible before maximizing, because closeDragPanel leaves it GONE.
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    private void closeDragPanel() {
        // Hidden first, then closed to the right, which also fires onClosedToRight and so
        // processCloseVideoFragment.
        draggablePanel.setVisibility(View.GONE);
        draggablePanel.closeToRight();
    }

    private void showMusicPlayer() {
        // Restores the strip height from R.dimen.slideHeightSize that hideMusicPlayer set to 0,
        // then collapses the panel so only the strip shows.
        slidingUpPanelLayout.setPanelHeight((int) self.getResources().getDimension(R.dimen.slideHeightSize));
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        slidingLayout.setVisibility(View.VISIBLE);
    }

    private void hideMusicPlayer() {
        // Hidden state plus zero height leave no strip at the bottom; showMusicPlayer undoes both.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingUpPanelLayout.setPanelHeight(0);
        slidingLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps isMaximize in step with the video panel and tells the video fragments through view
     * broadcasts.
     */
    DraggableListener draggableListener = new DraggableListener() {
        @Override
        public void onMinimized() {
            isMaximize = 0;
            sendBroadcastViewDrag("com.alrozo.itubemusic.DATA_VIEW_MINIMIZE_TOPMUSIC");
        }

        @Override
        public void onMaximized() {
            isMaximize = 1;
            // A maximized video hides the music player, so the two panels never show together in
            // the full state.
            hideMusicPlayer();
            sendBroadcastViewDrag("com.alrozo.itubemusic.DATA_VIEW_MAXIMIZE_TOPMUSIC");

        }

        @Override
        public void onClosedToRight() {

            // Closing to either side does the same work: stop the video, maybe show an ad, and
            // mark the panel closed with 2.
            processCloseVideoFragment();
            isMaximize = 2;
        }

        @Override
        public void onClosedToLeft() {

            processCloseVideoFragment();
            isMaximize = 2;
        }
    };

    /**
     * Expanding or collapsing switches the player fragment between its full and strip layouts.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {

        @Override
        public void onPanelSlide(View view, float slideOffset) {

        }

        @Override
        public void onPanelExpanded(View view) {
            if (musicPlayerFragment != null) {
                musicPlayerFragment.setLayoutForSlidingPanel(true);
            }
        }

        @Override
        public void onPanelCollapsed(View view) {
            if (musicPlayerFragment != null) {
                musicPlayerFragment.setLayoutForSlidingPanel(false);
            }
        }

        @Override
        public void onPanelAnchored(View view) {

        }

        @Override
        public void onPanelHidden(View view) {
            // Runs when the panel reaches the hidden state, which hideMusicPlayer requests.
            ToastManager.showComingSoonMessage(self);
        }
    };


    private void setItemHome() {
    }

    /**
     * Builds the drawer with one section entry. A row click only records its position, and opening
     * the drawer shows the drawer title and calls drawerOpen.
     */
    private void createMenuLeft(Bundle savedInstanceState) {
        mTitle = mDrawerTitle = getTitle();


        items.add(new SectionItem("Explorer"));

        EntryAdapter adapter = new EntryAdapter(self, items);

        mDrawerLayout = (DrawerLayout) self.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerToggle = new ActionBarDrawerToggle(self, mDrawerLayout,
                R.drawable.ic_navigation_drawer_16, R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                // The title changes before the base call, then drawerOpen moves the video and
                // player panels out of the way.
                setTitleActionBar(mDrawerTitle.toString());
                super.onDrawerOpened(drawerView);
                drawerOpen();

            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);


        // setItemHome runs only on a fresh start, not when the screen is rebuilt from saved state.
        if (savedInstanceState == null) {
            setItemHome();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // sync the toggle state after onRestoreInstanceState has occurred.
        if (ConfigApp.IS_MENU_LEFT) {
            // mDrawerToggle is created only in createMenuLeft, so it is touched only when the
            // drawer mode flag is on.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ConfigApp.IS_MENU_LEFT) {
            // Same guard: in tab mode there is no toggle to notify.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Every title goes through setTitleActionBar; a null title would throw on toString.
        mTitle = title;
        setTitleActionBar(mTitle.toString());
    }

    private void drawerOpen() {
        // A maximized video is minimized so the drawer is not hidden behind it.
        if (draggablePanel.isMaximized()) {
            draggablePanel.minimize();
        }
        if (ConfigApp.IS_MUSIC) {
            // In music mode an expanded player collapses to its strip; in video mode the player is
            // already hidden.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * load fragment when start system
     **/
    private void loadFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // On first creation the container is empty and the static fragment is added. After a
        // recreation the FragmentManager has restored the old fragment, so the static field is
        // pointed at it instead of adding a second one.
        if (fm.findFragmentById(R.id.main_framelayout) == null) {
            fm.beginTransaction().replace(R.id.main_framelayout, mainTabFragment).commit();
        } else {
            mainTabFragment = (MainTabFragment) fm.findFragmentById(R.id.main_framelayout);
        }
        // Every load, fresh or restored, asks the lists to refresh for the stored nation.
        sendBroadcastUpdateNationSong();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.topmusictube, menu);
        // A new SearchView is built each time the menu is created and stored in searchView, which
        // the key-search receiver and the suggestion click read.
        searchView = new SearchView(self);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnSuggestionListener(onSuggestionListener);

        MenuItem actionSearchItem = menu.findItem(R.id.actionSearch);
        actionSearchItem.setActionView(searchView);

        // Kept so onResume and actionAutoCachePlaying can update the checkmark later.
        actionAutoCacheSongMenuItem = menu.findItem(R.id.autoCacheSong);
        actionAutoCacheSongMenuItem.setChecked(ConstantConfig.IS_AUTO_CACHE);
        // Checked means video mode; the title names the other mode.
        MenuItem actionKeySongItem = menu.findItem(R.id.actionKeySong);
        actionKeySongItem.setChecked(!ConfigApp.IS_MUSIC);
        actionKeySongItem.setTitle(ConfigApp.IS_MUSIC ? R.string.action_streamingvideo : R.string.action_settingmusic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.

        switch (item.getItemId()) {
            case android.R.id.home:
                // Uses mDrawerLayout and mDrawerList, which only createMenuLeft sets, in drawer
                // mode.
                if (mDrawerLayout.isDrawerOpen(mDrawerList))
                    mDrawerLayout.closeDrawer(mDrawerList);
                else
                    mDrawerLayout.openDrawer(mDrawerList);
                break;
            case R.id.actionRate:
                processRateApp();
                break;
            case R.id.actionFeedback:
                processSendFeedback();

                break;
            case R.id.actionKeySong:
                // The checkmark is flipped before the call because processChangeVideoPlay reads
                // the new state to choose the mode.
                item.setChecked(!item.isChecked());
                processChangeVideoPlay(item);
                break;
            case R.id.actionMoreapps:
                DialogManager.showMoreAppsDialog(self, moreAppList);
                break;
            case R.id.actionScanSong:
                // The scan runs through a broadcast, which updateSongScanReceiver turns into the
                // background task.
                sendBroadcastUpdateScanSong();
                break;
            case R.id.actionNation:
                showNationMaterialDialog();
                break;
            case R.id.actionSetting:
                gotoActivity(self, SettingsActivity.class);
                break;
            case R.id.actionShare:
                actionShare(getString(R.string.label_share_title),
                        getString(R.string.label_share_body));
                break;
            case R.id.actionSleepTime:
                actionSleepTime();
                break;

            case R.id.autoCacheSong:
                actionAutoCachePlaying();
                break;
            default:
                break;
        }

        // Every item, handled or not, also goes to the base class, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position);
        }
    }

    /**
     * Remembers the last selected drawer position
     */
    private void selectItem(int position) {

        // Only the position is kept; nothing else changes on a drawer click.
        lastPosition = position;
    }

    // LISTENER

    private View.OnClickListener onItemNationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The row's tag must hold its Integer index; unboxing a null tag throws.
            int position = (Integer) v.getTag();
            processClickNation(position);

        }
    };

    private void processClickNation(int position)
    {
        // Clears the chosen mark on every region before marking the one picked, so at most one
        // region is chosen in regionList.
        resetRegionList();
        // position indexes regionList as last loaded, so it must lie within that list's size.
        regionList.get(position).setChoose(true);
        SharedPreferenceManager.getInstance(self).setRegion(regionList.get(position));
        SharedPreferenceManager.getInstance(self).setValueOrderNation(position);
        // The YouTube support flag is stored from the chosen region's id, true or false, on every
        // selection.
        if (isSupportByYoutube(regionList.get(position).getId())) {
            SharedPreferenceManager.getInstance(self).setIsYoutubeSupport(true);
        }
        else {
            SharedPreferenceManager.getInstance(self).setIsYoutubeSupport(false);
        }

        // Marks the Top 100 choice done, so openTop100 opens the list directly from now on;
        // choosing here does not open it.
        SharedPreferenceManager.getInstance(self).setFirstChooseTop100(true);
        ToastManager.showLongToastMessage(self, R.string.toast_change_nation_sucessful);
        sendBroadcastUpdateNationSong();
    }

    public void showNationMaterialDialog()
    {
        // The list is reloaded on each opening, so processClickNation marks a fresh copy.
        regionList = processGetAllRegion();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(self)
                .title(self.getString(R.string.select_nation))
                .items(R.array.region_name_array);

        // The index stored by processClickNation is preselected; choosing row 3 stores 3, and the
        // next opening starts on row 3.
        int orderNation = SharedPreferenceManager.getInstance(self).getValueOrderNation();
        // The dialog lists R.array.region_name_array, the array processGetAllRegion builds
        // regionList from, so "which" indexes the same region.
        builder.itemsCallbackSingleChoice(orderNation, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                processClickNation(which);
                // Returning true lets the dialog accept the selection.
                return true;
            }
        });

        builder.positiveText(R.string.choose);
        builder.negativeText(R.string.txt_cancel);
        builder.build().show();

    }

    private DialogInterface.OnClickListener okClickSelectNation = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

            // Opens the region list; picking a row goes through onItemNationListener to
            // processClickNation, which stores the nation but does not open the top list.
            regionList = processGetAllRegion();
            DialogManager.showRegionDialog(self,
                    getString(R.string.select_nation), regionList,
                    onItemNationListener);
        }
    };

    private DialogInterface.OnClickListener cancelClickSelectNation = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            DialogManager.closeAlertDialog();
            // Opens the list with the stored region this once; the flag stays unset, so the next
            // opening asks again.
            processPlayTop();
        }
    };

    private DialogInterface.OnClickListener neutralClickSelectNation = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

            // Both flags are set, so neither openTop100 nor openTopYoutube asks again.
            SharedPreferenceManager.getInstance(self).setFirstChooseTop100(true);
            SharedPreferenceManager.getInstance(self).setFirstChooseTopYoutube(true);
            DialogManager.closeAlertDialog();
            processPlayTop();
        }
    };

    /**
     * The entries of the two top lists. Until a country is chosen or kept, they ask first: choose
     * one (ok), keep the stored one from now on (neutral), or open the list with it this time
     * (cancel).
     */
    public void openTop100() {
        // Once the flag is set, by a choice or by keep, the list opens directly.
        if (SharedPreferenceManager.getInstance(self).getFirstChooseTop100()) {
            processPlayTop();
        } else {
            askNation(R.string.select_nation, SharedPreferenceManager.getInstance(self).getRegion(),
                    okClickSelectNation, neutralClickSelectNation, cancelClickSelectNation);
        }
    }

    public void openTopYoutube() {
        // Same rule as openTop100, with the YouTube flag, the YouTube region and the YouTube
        // button handlers.
        if (SharedPreferenceManager.getInstance(self).getFirstChooseTopYoutube()) {
            gotoTopYoutube();
        } else {
            askNation(R.string.select_nation_youtube, SharedPreferenceManager.getInstance(self).getRegionYoutubeSupport(),
                    okClickSelectNationYoutube, neutralClickSelectNationYoutube, cancelClickSelectNationYoutube);
        }
    }

    private void askNation(int title, Region region, DialogInterface.OnClickListener ok,
                           DialogInterface.OnClickListener neutral, DialogInterface.OnClickListener cancel) {
        // The message names the stored region, so getRegion or getRegionYoutubeSupport must return
        // a non-null region.
        new AlertDialog.Builder(self)
                .setTitle(title)
                .setMessage(getString(R.string.msg_select_nation, region.getName()))
                .setPositiveButton(R.string.choose, ok)
                .setNeutralButton(R.string.nation_keep, neutral)
                .setNegativeButton(R.string.nation_later, cancel)
                .show();
    }

    private void gotoTopYoutube() {
        Region regionYoutubeDefaut = SharedPreferenceManager.getInstance(self).getRegionYoutubeSupport();
        String titleHeader = getString(R.string.top100_youtube, regionYoutubeDefaut.getName());
        // Opens the detail screen with the title naming the stored YouTube region, the values 11,
        // "0" and 0, and "type_playlist" 5.
        Bundle bundle = setBundle(11, titleHeader, "0", 0);
        bundle.putInt("type_playlist", 5);
        gotoActivity(self, YoutubeDetailScreen.class, bundle);
    }

    private void processPlayTop() {
        Region regionDefaut = SharedPreferenceManager.getInstance(self).getRegion();
        String titleHeader = getString(R.string.category_top_play, regionDefaut.getName());
        // Same as gotoTopYoutube but with the general region, a different title string and the
        // value 8.
        Bundle bundle = setBundle(8, titleHeader, "0", 0);
        bundle.putInt("type_playlist", 5);
        gotoActivity(self, YoutubeDetailScreen.class, bundle);
    }

    private void actionAutoCachePlaying() {
        // Toggles the flag, stores it and mirrors it on the menu item's checkmark.
        if (ConstantConfig.IS_AUTO_CACHE) {

            ConstantConfig.IS_AUTO_CACHE = false;
        }
        else {

            ConstantConfig.IS_AUTO_CACHE = true;
        }

        SharedPreferenceManager.getInstance(self).setAutoCacheSong(ConstantConfig.IS_AUTO_CACHE);
        // Only the menu reaches this method, so the item was already set in onCreateOptionsMenu.
        actionAutoCacheSongMenuItem.setChecked(ConstantConfig.IS_AUTO_CACHE);

    }

    private void processChangeVideoPlay(MenuItem item) {

        // The checkmark was already flipped by onOptionsItemSelected, so checked means video was
        // just chosen. The title then names the mode one can switch to next.
        boolean isVideoCheck = item.isChecked();
        if (isVideoCheck) {
            item.setTitle(self.getString(R.string.action_settingmusic));
        } else {
            item.setTitle(self.getString(R.string.action_streamingvideo));
        }

        // IS_MUSIC is the inverse of the checkmark and is stored at once, so the choice survives a
        // restart.
        ConfigApp.IS_MUSIC = !isVideoCheck;
        SharedPreferenceManager.getInstance(self).setIsVideoMusic(ConfigApp.IS_MUSIC);

        if (ConfigApp.IS_MUSIC) {
            // Music direction: the video panel closes, the player shows, and the library values
            // come over from the video side before the queue is chosen.
            closeDragPanel();
            showMusicPlayer();
            setTypeValueForMusic();
            // For these four library types both sides hold a Song list, which is shared by
            // reference with its index. Other types hold SongYoutube lists, which are converted;
            // types 7, 14 and 2 take the local index and the rest the load-more index.
            if (YoutubeRelatedFragment.typeLibSelected == 20
                    || YoutubeRelatedFragment.typeLibSelected == 25
                    || YoutubeRelatedFragment.typeLibSelected == 33
                    || YoutubeRelatedFragment.typeLibSelected == 37) {
                MusicPlayerMainFragment.songListWillPlay = YoutubeRelatedFragment.songListWillPlay;
                MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderSongPlaying;
            } else {
                if (YoutubeRelatedFragment.typeLibSelected != 7
                        && YoutubeRelatedFragment.typeLibSelected != 14
                        && YoutubeRelatedFragment.typeLibSelected != 2) {
                    MusicPlayerMainFragment.songListWillPlay = convertSongYoutubeListToSongList(YoutubeRelatedFragment.songLoadmoreList);
                    MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderLoadmorePlaying;
                } else {
                    MusicPlayerMainFragment.songListWillPlay = convertSongYoutubeListToSongList(YoutubeRelatedFragment.songLoadmoreList);
                    MusicPlayerMainFragment.orderSongPlaying = YoutubeRelatedFragment.orderLocalPlaying;
                }
            }
            // The queue is refreshed only after the list and index are set, so the player shows
            // the new queue.
            musicPlayerFragment.refreshSongQueue();

            // With songs queued, the video stop goes to both the player and its UI, then the audio
            // service starts; an empty queue leaves the player showing but silent.
            if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
                sendBroadcastYoutubeSong("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
                sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_STOP_TOPMUSIC");
                startAudioPlayService();
            }

        } else {
            // Audio is paused first. An empty queue then shows a toast and hides the player
            // instead of opening the video panel.
            pauseAudioPlayService();
            if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
                // Video direction: the library values are copied to the video side before the
                // panel opens.
                setTypeValueForYoutube();
                showFullDragPanel();
                ArrayList<SongYoutube> songYoutubeList = new ArrayList<SongYoutube>();
                if (MusicPlayerMainFragment.typeLibSelected == 20
                        || MusicPlayerMainFragment.typeLibSelected == 25
                        || MusicPlayerMainFragment.typeLibSelected == 33
                        || MusicPlayerMainFragment.typeLibSelected == 37) {

                    // Shares the Song list and index by reference, then converts the song at that
                    // index into the video's current song.
                    YoutubeRelatedFragment.songListWillPlay = MusicPlayerMainFragment.songListWillPlay;
                    YoutubeRelatedFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;

                    Song song = YoutubeRelatedFragment.songListWillPlay.get(YoutubeRelatedFragment.orderSongPlaying);
                    YoutubeRelatedFragment.youtubeCurrentSong = DaoSongYoutube.convertSongToSongYoutube(song);
                    // The play broadcast goes out only when the index lies inside the list; for
                    // example index 5 in a list of 5 sends nothing.
                    if (YoutubeRelatedFragment.songListWillPlay.size() > 0
                            && YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songListWillPlay.size()) {

                        sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                    }

                } else {
                    if (MusicPlayerMainFragment.typeLibSelected != 7
                            && MusicPlayerMainFragment.typeLibSelected != 14
                            && MusicPlayerMainFragment.typeLibSelected != 2) {

                        // Converts the whole queue and reuses the music index as the load-more
                        // index, so the same song continues as video.
                        songYoutubeList = convertSongListToSongYoutubeList(MusicPlayerMainFragment.songListWillPlay);
                        YoutubeRelatedFragment.orderLoadmorePlaying = MusicPlayerMainFragment.orderSongPlaying;
                        processAssignListYoutubeSong(songYoutubeList);

                        YoutubeRelatedFragment.youtubeCurrentSong = songYoutubeList.get(YoutubeRelatedFragment.orderLoadmorePlaying);

                        if (YoutubeRelatedFragment.songLoadmoreList.size() > 0
                                && YoutubeRelatedFragment.orderLoadmorePlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {

                            sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                        }

                    } else {
                        // For types 7, 14 and 2 the music index is written to all three video
                        // indexes. For example index 4 makes element 4 current, and the play
                        // broadcast goes out only if songLoadmoreList has more than 4 entries.
                        songYoutubeList = convertSongListToSongYoutubeList(MusicPlayerMainFragment.songListWillPlay);

                        YoutubeRelatedFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
                        YoutubeRelatedFragment.orderLoadmorePlaying = MusicPlayerMainFragment.orderSongPlaying;
                        YoutubeRelatedFragment.orderLocalPlaying = MusicPlayerMainFragment.orderSongPlaying;
                        processAssignListYoutubeSong(songYoutubeList);

                        YoutubeRelatedFragment.youtubeCurrentSong = songYoutubeList.get(YoutubeRelatedFragment.orderLocalPlaying);

                        if (YoutubeRelatedFragment.songLoadmoreList.size() > 0
                                && YoutubeRelatedFragment.orderLocalPlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {

                            sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
                        }

                    }
                }


            } else {
                // An empty queue leaves video mode set but shows a toast and hides the player,
                // with no panel opened.
                ToastManager.showShortToastMessage(self, R.string.txt_toast_empty_video_list);
                hideMusicPlayer();
            }

        }


    }

    private void setTypeValueForYoutube() {

        // Copies title, type and value to the video side, and also writes the index into
        // ContentBaseFragment's static.
        YoutubeRelatedFragment.titleActionBar = MusicPlayerMainFragment.titleActionBar;
        YoutubeRelatedFragment.typeLibSelected = MusicPlayerMainFragment.typeLibSelected;
        YoutubeRelatedFragment.valueLibSelected = MusicPlayerMainFragment.valueLibSelected;

        ContentBaseFragment.orderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
    }

    private void setTypeValueForMusic() {

        // Only title, type and value come back; processChangeVideoPlay sets the music index
        // itself, per library type.
        MusicPlayerMainFragment.titleActionBar = YoutubeRelatedFragment.titleActionBar;
        MusicPlayerMainFragment.typeLibSelected = YoutubeRelatedFragment.typeLibSelected;
        MusicPlayerMainFragment.valueLibSelected = YoutubeRelatedFragment.valueLibSelected;
    }

    private View.OnClickListener onItemNationYoutubeSupportListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Closes both dialogs first, then marks and stores the region; only the YouTube flag
            // is set, and no list opens.
            int position = (Integer) v.getTag();
            DialogManager.closeAlertDialog();
            DialogManager.closeRegionDialog();

            resetRegionList();
            regionList.get(position).setChoose(true);
            SharedPreferenceManager.getInstance(self).setRegionYoutubeSupport(regionList.get(position));

            SharedPreferenceManager.getInstance(self).setFirstChooseTopYoutube(true);

        }
    };

    private DialogInterface.OnClickListener okClickSelectNationYoutube = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            // Loads the YouTube-supported regions, so row positions in this dialog index that
            // list, not the general one.
            regionList = processGetAllRegionYoutubeSupport();
            DialogManager.showRegionDialog(self,
                    getString(R.string.select_nation_youtube), regionList,
                    onItemNationYoutubeSupportListener);
        }
    };

    private DialogInterface.OnClickListener cancelClickSelectNationYoutube = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            DialogManager.closeAlertDialog();
            // Opens the YouTube list with the stored region once, leaving the flag unset so the
            // next opening asks again.
            gotoTopYoutube();
        }
    };

    private DialogInterface.OnClickListener neutralClickSelectNationYoutube = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

            // Keep sets both flags, matching neutralClickSelectNation.
            SharedPreferenceManager.getInstance(self).setFirstChooseTopYoutube(true);
            SharedPreferenceManager.getInstance(self).setFirstChooseTop100(true);
            DialogManager.closeAlertDialog();
            gotoTopYoutube();
        }
    };

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Wraps the binder, then registers with code 1 and replyTo, so later service messages
        // reach mMessenger; a RemoteException is ignored.
        mServiceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Cleared so doUnbindService does not try to send to a service that is gone.
        mServiceMessenger = null;

    }

    /** QueryTextListener */
    SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {


        @Override
        public boolean onQueryTextSubmit(String query) {

            // A new ContentBaseFragment is never attached, so its context is set by hand before
            // its search methods run; 37 is the search type passed along with the query.
            ContentBaseFragment contentBaseFragment = new ContentBaseFragment();
            contentBaseFragment.context = self;
            contentBaseFragment.processSearchMusicOnline(37, query, query, 0);
            // The online-song search dialog in music mode, the YouTube one in video mode. The query
            // is stored as a key search.
            contentBaseFragment.processGetDataForSearchQuery(query);
            // This broadcast reaches updateKeySearchReceiver, which reloads suggestions for the
            // current query.
            contentBaseFragment.sendBroadcastUpdateKeySearch();
            // Then the tab fragment switches to search, and an ad shows or waits per
            // checkDisplayAdsSearch.
            switchSearchTab();
            checkDisplayAdsSearch();
            return true;
        }

        @Override

        public boolean onQueryTextChange(String query) {

            // Suggestions reload on every text change; returning false leaves the SearchView's
            // default handling in place.
            getKeySearchByQuery(query);
            return false;
        }
    };

    SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {

        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {

            // Reads the clicked row's SUGGEST_COLUMN_TEXT_1 from the suggestions cursor. setQuery
            // with submit true runs onQueryTextSubmit with that text, and returning true marks the
            // click handled.
            Cursor cur = (Cursor) mSuggestionsAdapter.getItem(position);
            String txt = cur.getString(cur.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            searchView.setQuery(txt, true);

            return true;
        }
    };


    private void processLoadFullScreenAds(int adsTimer) {

        // Java's % keeps the sign of adsTimer, so only exact multiples of TIMER_ADS_VALUE_MODUL
        // show an interstitial, and the count one above a multiple loads the next one. With a
        // modulus of 10, 21 loads, 20 gives 0 and shows one, and -3 gives -3 and stops the
        // service. -10 gives 0, so it shows an ad and the service keeps running. A modulus of
        // 0 would throw ArithmeticException.
        int flag = adsTimer % ConstantConfig.TIMER_ADS_VALUE_MODUL;
        if (flag == 1) {
            AdsManager.getInstance(self).reloadFullScreenAds();
        } else if (flag == 0) {
            checkDisplayAdsSearch();
        } else if (adsTimer < 0) {

            stopAdsService();
        }
    }

    /**
     * While the YouTube player screen is open the ad waits: the flag lets the next close of the
     * video panel show it.
     */
    private void checkDisplayAdsSearch() {
        // Outside the player screen the interstitial shows at once.
        if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
            AdsManager.getInstance(self).displayInterstitial(true);
        } else {
            ConstantConfig.FLAG_DISPLAY_FULLSCREEN = true;
        }
    }

    public void startAdsService() {
        // The static counter is reset before the service starts, so each start counts from
        // TIMER_ADS_COUNT.
        AppService.sleepAdsTimer = ConstantConfig.TIMER_ADS_COUNT;
        Intent serviceIntent = new Intent(self, AppService.class);
        self.startService(serviceIntent);
        doBindService();
        SmartLog.e("-------Start Service--------");
    }

    public void stopAdsService() {
        AppService.sleepAdsTimer = ConstantConfig.TIMER_ADS_COUNT;
        // Unbinding comes before stopService because a service bound with BIND_AUTO_CREATE keeps
        // running while a binding remains.
        doUnbindService();
        Intent serviceIntent = new Intent(self, AppService.class);
        self.stopService(serviceIntent);
        SmartLog.e("-------Stop Service--------");
    }

    private void automaticBind() {
        // Binds only to a service already running, so restarting this screen reconnects without
        // starting anything.
        if (AppService.isRunning()) {
            doBindService();
        }
    }

    private void doBindService() {
        self.bindService(new Intent(self, AppService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        // Marked bound as soon as the request is made; the binder arrives later in
        // onServiceConnected.
        mIsBound = true;
    }

    private void doUnbindService() {
        // Does nothing unless a bind was requested, so repeated calls from stopAdsService and
        // onDestroy are harmless.
        if (mIsBound) {

            // If we have received the service, and hence registered with it,
            // then now is the time to unregister.
            if (mServiceMessenger != null) {
                try {
                    // Code 2 with replyTo deregisters this messenger from the service before the
                    // connection is dropped; a RemoteException is ignored.
                    Message msg = Message.obtain(null,
                            2);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            // Detach our existing connection.
            mIsBound = false;
            try {
                // Any exception from unbinding is swallowed, so onDestroy carries on to
                // super.onDestroy.
                self.unbindService(mConnection);
            } catch (Exception ex) {

            }
        }
    }

    private void setLayoutLandscape() {

        Display display = self.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // Landscape gives the video's top view the full display height in pixels, as reported by
        // getSize. The panel's view is already built, so the height goes to it.
        ((DraggableView) draggablePanel.findViewById(R.id.draggable_view)).setTopViewHeight(size.y);
    }

    private void setLayoutPortrait() {
        // Portrait sets the top view to 200 dp in pixels; at a density of 2.0 that is 400 px.
        final int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
                        .getDisplayMetrics());
        ((DraggableView) draggablePanel.findViewById(R.id.draggable_view)).setTopViewHeight(px);
    }

    private void receiverBackFragment(String strResult) {
        // The arrow acts as the back key of the screen in front, and only of that one.
        if (frontActivity != null) {
            frontActivity.onBackPressed();
        }
    }

    private void receiverFullScreen(String strResult) {
        // Only the full-screen action switches to landscape; any other string restores the
        // portrait height.
        if (strResult.equals("com.alrozo.itubemusic.DATA_FULL_SCREEN_TOPMUSIC")) {
            setLayoutLandscape();
        } else {
            setLayoutPortrait();
        }

    }

    private View.OnClickListener rateAppClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            String packageApp = self.getString(R.string.package_name);
            // A non-empty alert link from currentApp replaces this app's package name as the
            // target to rate.
            if (BaseActivity.currentApp.getLinkAlert().length() > 0) {
                packageApp = BaseActivity.currentApp.getLinkAlert();
            }
            processRateApp(packageApp);
        }
    };

    private View.OnClickListener exitAppListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Finishes the screen, then ends the whole process with status 1 at once.
            self.finish();
            System.exit(1);
        }
    };

    private DialogInterface.OnClickListener cancelDialogListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            DialogManager.closeAlertDialog();

        }
    };


    @Override
    public void onBackPressed() {
        // Every back press goes through processBackPress, so the base back behavior never runs
        // here.
        processBackPress();
    }

    public void processBackPress() {
        // Order of back handling: a maximized video minimizes first, then an expanded player in
        // music mode collapses, and only then does the quit dialog open. isMaximize is set to 0
        // here as well as in onMinimized.
        if (isMaximize == 1) {
            draggablePanel.minimize();
            isMaximize = 0;
        } else if (ConfigApp.IS_MUSIC && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            displayDialogQuitApp();
        }
    }

    private void displayDialogQuitApp() {

        String strMessageExitApp = self.getString(R.string.confirm_exit_msg);
        String strStringButton = self.getString(R.string.ok_rate);

        // Non-empty server values from currentApp replace the default message and the rate button
        // label, the label coming from getRegion.
        if (currentApp.getAlertMessage().length() > 0) {
            strMessageExitApp = currentApp.getAlertMessage();
        }

        if (currentApp.getRegion().length() > 0) {
            strStringButton = currentApp.getRegion();
        }


        // The dialog's two actions are exitAppListener, which ends the process, and
        // rateAppClickListener, which opens the rating.
        DialogManager.dialogQuitAppConfirm(self, self.getString(R.string.title_exit_dialog), strMessageExitApp, strStringButton, exitAppListener, rateAppClickListener);
    }

}

/*
 * Gives every screen shared state and helpers. Static fields hold the app list parsed from the
 * stored server reply, this app's own entry and the front screen. Most helper methods forward to a
 * ContentBaseFragment that is created in onCreate, never attached, and whose context field points
 * at this activity. processParserOtherApps parses the reply, copies this app's settings into
 * ConstantConfig, then drops this app from the promo list; the update and alert dialogs read those
 * values afterwards. The forwarding helpers need onCreate to have run first, and
 * getKeySearchByQuery needs a subclass to have set searchView.
 */
package com.alrozo.itubemusic.mainactivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.adapter.SuggestionsAdapter;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.util.ArrayList;

/**
 * Base of the app's screens: the shared app info from the server, the search view, and the
 * helpers that ContentBaseFragment already holds. Those are handed on to a detached
 * ContentBaseFragment whose context is this activity.
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends ActionBarActivity {
    /**
     * The other apps from the server reply, and this app's own entry among them.
     */
    public static ArrayList<MoreApp> moreAppList = new ArrayList<MoreApp>();
    /**
     * Stays a blank MoreApp until processSetInfoApp finds a matching entry.
     */
    public static MoreApp currentApp = new MoreApp();
    /**
     * Day of the year of this run, set by StringUtility.isRequestAppInfo.
     */
    public static int dayCurrent = 0;
    /**
     * Static, so the last title set by any screen is kept across screens.
     */
    public static String titleActionBar = "";
    /**
     * The screen in front, from its onResume to its onPause: the one that the list header's back
     * arrow closes.
     */
    public static BaseActivity frontActivity;

    /**
     * The activity itself, passed as the Context inside anonymous listeners and to helpers.
     */
    protected BaseActivity self;
    protected SearchView searchView;
    protected SuggestionsAdapter mSuggestionsAdapter;
    protected ArrayList<Region> regionList = new ArrayList<Region>();
    private ContentBaseFragment contentBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // The fragment is never added to a FragmentManager; setting its context field is what lets
        // its helpers act for this activity. This must happen before any of the forwarding methods
        // below is called.
        contentBaseFragment = new ContentBaseFragment();
        contentBaseFragment.context = self;
    }

    @Override
    protected void onResume() {
        super.onResume();
        frontActivity = this;
    }

    @Override
    protected void onPause() {
        // Cleared only if it still points here, so a screen that has already taken the front in
        // its onResume is not wiped out.
        if (frontActivity == this) {
            frontActivity = null;
        }
        super.onPause();
    }

    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void setTitleActionBar(String title) {
        titleActionBar = title;
        // Guarded because a screen may call this before setToolbar installs an action bar; the
        // static title is stored either way.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Parses the server reply stored by the last successful request.
     */
    protected void processParserOtherApps() {
        String response = SharedPreferenceManager.getInstance(self).getQueryServer();
        // With an empty stored reply nothing is parsed, so moreAppList, currentApp and
        // ConstantConfig keep their earlier values.
        if (response.length() > 0) {
            moreAppList = ParserManager.parseGetMoreAppResponse(response);
            // Order matters: currentApp must be found before getPromoAppList removes it from
            // moreAppList.
            processSetInfoApp();
            getPromoAppList();
        }
    }

    /**
     * Finds this app's own entry in the list and takes its update and alert settings.
     */
    protected void processSetInfoApp() {
        String packageName = getString(R.string.package_name);
        for (MoreApp moreApp : moreAppList) {
            // The package id is taken from the entry's redirect link and compared with this app's
            // package_name string. The loop has no break, so if several entries match, the last
            // one's settings win. If none match, currentApp and ConstantConfig stay as they were.
            if (StringUtility.getPackageId(moreApp.getLinkRedirect()).equals(packageName)) {
                currentApp = moreApp;
                ConstantConfig.IS_UPDATE = moreApp.isUpdate();
                ConstantConfig.IS_FORCE_UPDATE = moreApp.isForceUpdate();
                ConstantConfig.LINK_UPDATE = moreApp.getLinkUpdate();
                ConstantConfig.MESSAGE_UPDATE = moreApp.getMessageUpdate();
                ConstantConfig.IS_ALERT = moreApp.isAlert();
                ConstantConfig.LINK_ALERT = moreApp.getLinkAlert();
                ConstantConfig.MESSAGE_ALERT = moreApp.getAlertMessage();
            }
        }
    }

    /**
     * A forced update can not be put off.
     */
    protected void displayDialogUpdate() {
        if (ConstantConfig.IS_UPDATE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self)
                    .setTitle(R.string.title_update_dialog)
                    .setMessage(ConstantConfig.MESSAGE_UPDATE)
                    .setCancelable(!ConstantConfig.IS_FORCE_UPDATE)
                    .setPositiveButton(R.string.ok_update, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            contentBaseFragment.processGetOtherApp(ConstantConfig.LINK_UPDATE);
                        }
                    });
            // A forced update also gets no cancel button, which leaves the update button as the
            // only way out.
            if (!ConstantConfig.IS_FORCE_UPDATE) {
                builder.setNegativeButton(R.string.txt_cancel, null);
            }
            builder.show();
        }
    }

    /**
     * Keeps the other apps, to promote them; this app's own entry leaves the list.
     */
    protected void getPromoAppList() {
        // Relies on processSetInfoApp having run first, so that currentApp is the entry taken from
        // this same list.
        moreAppList.remove(currentApp);
    }

    protected void displayDialogAlert() {
        if (ConstantConfig.IS_ALERT) {
            new AlertDialog.Builder(self)
                    .setMessage(ConstantConfig.MESSAGE_ALERT)
                    .setPositiveButton(R.string.ok_rate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Goes through processRateApp(String), which passes the alert link to
                            // the fragment's processUpdateApp.
                            processRateApp(ConstantConfig.LINK_ALERT);
                        }
                    })
                    .setNegativeButton(R.string.txt_cancel, null)
                    .show();
        }
    }

    protected void sendBroadcastUpdateNationSong() {
        // The action and the extra are plain strings, so receivers must register for exactly this
        // action text.
        Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_NATION_SONG_TOPMUSIC");
        intent.putExtra("com.alrozo.itubemusic.VALUE_UPDATE_NATION_SONG_TOPMUSIC", "com.alrozo.itubemusic.DATA_UPDATE_NATION_SONG_TOPMUSIC");
        sendBroadcast(intent);
    }

    protected void sendBroadcastUpdateScanSong() {
        // Follows the nation broadcast above, with the scan action and value.
        Intent intent = new Intent("com.alrozo.itubemusic.ACTION_UPDATE_SCAN_SONG_TOPMUSIC");
        intent.putExtra("com.alrozo.itubemusic.VALUE_UPDATE_SCAN_SONG_TOPMUSIC", "com.alrozo.itubemusic.DATA_UPDATE_SCAN_SONG_TOPMUSIC");
        sendBroadcast(intent);
    }

    protected void actionShare(String title, String body) {
        contentBaseFragment.displayDialogShare(title, body);
    }

    protected void sendBroadcastYoutubeSong(String value) {
        contentBaseFragment.sendBroadcastYoutubeSong(value);
    }

    protected void sendBroadcastYoutubeSongUI(String value) {
        contentBaseFragment.sendBroadcastYoutubeSongUI(value);
    }

    protected void sendBroadcastViewDrag(String value) {
        contentBaseFragment.sendBroadcastViewDrag(value);
    }

    protected void processRateApp() {
        contentBaseFragment.processRateApp();
    }

    /**
     * Unlike the version without arguments, this one forwards the given link to processUpdateApp.
     */
    protected void processRateApp(String packageApp) {
        contentBaseFragment.processUpdateApp(packageApp);
    }

    protected void processSendFeedback() {
        contentBaseFragment.processSendFeedback();
    }

    /**
     * The context argument is passed on to the fragment as given; it is not replaced by this
     * activity.
     */
    public void gotoActivity(Context context, Class<?> cla) {
        contentBaseFragment.gotoActivity(context, cla);
    }

    public void gotoActivity(Context context, Class<?> cla, Bundle bundle) {
        contentBaseFragment.gotoActivity(context, cla, bundle);
    }

    protected void actionSleepTime() {
        contentBaseFragment.actionSleepTime();
    }

    protected void resetRegionList() {
        contentBaseFragment.resetRegionList();
    }

    protected ArrayList<Region> processGetAllRegion() {
        return contentBaseFragment.processGetAllRegion();
    }

    protected ArrayList<Region> processGetAllRegionYoutubeSupport() {
        return contentBaseFragment.processGetAllRegionYoutubeSupport();
    }

    protected boolean isSupportByYoutube(String regionId) {
        return contentBaseFragment.isSupportByYoutube(regionId);
    }

    protected Bundle setBundle(int typeLib, String nameLib, String valueLibSelect, int orderSong) {
        return contentBaseFragment.setBundle(typeLib, nameLib, valueLibSelect, orderSong);
    }

    protected void startAudioPlayService() {
        contentBaseFragment.startAudioPlayService();
    }

    protected void pauseAudioPlayService() {
        contentBaseFragment.pauseAudioPlayService();
    }

    protected ArrayList<Song> convertSongYoutubeListToSongList(ArrayList<SongYoutube> songYoutubeList) {
        return contentBaseFragment.convertSongYoutubeListToSongList(songYoutubeList);
    }

    protected ArrayList<SongYoutube> convertSongListToSongYoutubeList(ArrayList<Song> songList) {
        return contentBaseFragment.convertSongListToSongYoutubeList(songList);
    }

    protected void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube) {
        contentBaseFragment.processAssignListYoutubeSong(listSongYoutube);
    }

    /**
     * Builds the suggestions from the stored key searches and hands them to the search view.
     */
    public void getKeySearchByQuery(String query) {
        // The adapter is kept in mSuggestionsAdapter as well as set on the view.
        mSuggestionsAdapter = contentBaseFragment.getKeySearchByQuery(query);
        // searchView is assigned only by subclasses, so calling this before one does throws a
        // NullPointerException.
        searchView.setSuggestionsAdapter(mSuggestionsAdapter);
    }
}

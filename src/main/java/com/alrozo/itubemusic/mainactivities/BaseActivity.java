package com.alrozo.itubemusic.mainactivities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;

import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Region;

import java.util.ArrayList;

/**
 * Base of the app's screens: the shared app info from the server and the search view.
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends ActionBarActivity {
    /**
     * The other apps from the server reply, and this app's own entry among them.
     */
    public static ArrayList<MoreApp> moreAppList = new ArrayList<MoreApp>();
    public static MoreApp currentApp = new MoreApp();
    /**
     * Day of the year of this run, set by StringUtility.isRequestAppInfo.
     */
    public static int dayCurrent = 0;
    public static String titleActionBar = "";

    protected BaseActivity self;
    protected SearchView searchView;
    protected ArrayList<Region> regionList = new ArrayList<Region>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }
}

package com.alrozo.itubemusic.managebase;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alrozo.itubemusic.configbase.ConfigApp;

public class AnalyticsManager {

    // Field belows are specific with project:
    private static final String GA_PROPERTY_ID = ConfigApp.ANALYTICS_ID;

    // Application singleton instance
    public static AnalyticsManager instance;
    Context context;

    // The Google Analytics singleton tracker instance.
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;

    // Construct
    public AnalyticsManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call builds the GoogleAnalytics instance. Later calls just swap the context,
     * so mGa stays bound to the first context.
     */
    public static AnalyticsManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new AnalyticsManager(mContext);
            instance.initializeGa();
        } else {
            instance.context = mContext;
        }
        return instance;
    }

    public void initializeGa() {
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.newTracker(GA_PROPERTY_ID);
    }

    /**
     * Sends the screen view through the tracker; getInstance must have run first.
     */
    public static void setAndSendScreenView(final String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}

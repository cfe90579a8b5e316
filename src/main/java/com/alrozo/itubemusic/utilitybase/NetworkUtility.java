/*
 * Reports whether the device has an active, connected network through ConnectivityManager. The
 * check is static and needs only a Context; getInstance separately keeps one lazily created
 * instance holding the first Context it was given.
 */
package com.alrozo.itubemusic.utilitybase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtility {
    private static NetworkUtility instance = null;
    private Context context = null;

    private NetworkUtility(Context context) {
        this.context = context;
    }

    public static NetworkUtility getInstance(Context context) {
        if (instance == null)
            instance = new NetworkUtility(context);
        return instance;
    }

    /**
     * Check if there is any connectivity
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean ret = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            // All three conditions must hold: no active network gives null and false, and any
            // exception during the lookup also yields false.
            ret = (info != null && info.isConnected() && info.isAvailable());

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
}

package com.alrozo.itubemusic;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main thread, for the delayed steps of the genre album-art fetch.
 */
public class TopMusicTubeHandler extends Handler {

    public TopMusicTubeHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public boolean myPostDelayed(Runnable runnable, long delayMillis) {
        return postDelayed(runnable, delayMillis);
    }
}

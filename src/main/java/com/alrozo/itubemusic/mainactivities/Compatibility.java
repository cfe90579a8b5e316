package com.alrozo.itubemusic.mainactivities;

import android.os.StrictMode;

/**
 * Platform helpers.
 */
public class Compatibility {

    /**
     * Turns on StrictMode for the main thread and the VM. Violations, such as disk or network use
     * on the main thread or leaked objects, are written to the log.
     */
    public static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }
}

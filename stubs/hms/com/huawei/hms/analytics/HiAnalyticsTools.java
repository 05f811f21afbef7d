/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.analytics;

import android.util.Log;

public class HiAnalyticsTools {
    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
        Log.i("HMS", "analytics log enabled");
    }
}

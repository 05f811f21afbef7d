/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {
    private static HiAnalytics instance;
    private final Context context;

    private HiAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized HiAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new HiAnalytics(context);
            Log.i("HMS", "analytics started for " + context.getClass().getName() + ", log " + HiAnalyticsTools.logEnabled);
        }
        return instance;
    }
}

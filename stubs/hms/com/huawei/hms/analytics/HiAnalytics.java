/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {

    public static HiAnalytics getInstance(Context context) {
        Log.i("HMS", "analytics started for " + context.getClass().getName() + ", log " + HiAnalyticsTools.logEnabled);
        return new HiAnalytics();
    }
}

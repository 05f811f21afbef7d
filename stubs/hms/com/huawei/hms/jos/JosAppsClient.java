/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only logs, unlike HMS, which sets up its game service for the app here.
     */
    public void init() {
        Log.i("HMS", "JOS init for " + activity.getPackageName());
    }
}

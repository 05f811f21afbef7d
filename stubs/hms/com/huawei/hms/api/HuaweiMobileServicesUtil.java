/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {

    public static void setApplication(Application app) {
        Log.i("HMS", "application set: " + app.getPackageName());
    }
}

/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static class HuaweiGameApi {
        /** The action of the HMS real-name certification screen. */
        public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(new Status(0), new Intent(ACTION_CERTIFICATION)));
        }

        /**
         * Both float-window calls only log, unlike HMS, which shows or hides its floating game
         * toolbar.
         */
        public static void showFloatWindow(Activity activity, HuaweiApiClient client) {
            Log.i("HMS", "float window shown on " + activity.getClass().getSimpleName());
        }

        public static void hideFloatWindow(Activity activity, HuaweiApiClient client) {
            Log.i("HMS", "float window hidden on " + activity.getClass().getSimpleName());
        }
    }
}

/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.api;

import android.app.Activity;
import android.util.Log;

/** A game client of HMS Core: connecting to the stand-in always succeeds. */
public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionFailed(int errorCode);
    }

    private boolean connected;

    public void connect(Activity activity, ConnectionCallbacks callbacks) {
        connected = true;
        Log.i("HMS", "game client connected");
        callbacks.onConnected();
    }

    public boolean isConnected() {
        return connected;
    }
}

/*
 * Keeps one shared HMS API client and connects it on demand. If the cached client is still
 * connected, it is handed back at once. Otherwise a new client connects, and it replaces the cache
 * only on success, so after a failed attempt the next call tries again. On failure the callback
 * gets null.
 */
package com.selletia.sdk.impl.hw;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * 连接华为游戏客户端, 连接成功后把客户端交给回调, 失败时交 null.
 */
public class ConnectClientSupport {
    private static final String TAG = "pu_ConnectClientSupport";
    private static final ConnectClientSupport INSTANCE = new ConnectClientSupport();
    private HuaweiApiClient apiClient;

    public interface IConnectCallBack {
        void onResult(HuaweiApiClient apiClient);
    }

    public static ConnectClientSupport get() {
        return INSTANCE;
    }

    public void connect(Activity activity, final IConnectCallBack callBack) {
        if (apiClient != null && apiClient.isConnected()) {
            callBack.onResult(apiClient);
            return;
        }
        final HuaweiApiClient client = new HuaweiApiClient();
        client.connect(activity, new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                apiClient = client;
                callBack.onResult(client);
            }

            @Override
            public void onConnectionFailed(int errorCode) {
                Log.e(TAG, "connect failed: " + errorCode);
                callBack.onResult(null);
            }
        });
    }
}

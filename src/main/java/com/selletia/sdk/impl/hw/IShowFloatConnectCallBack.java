/*
 * Connect callback that shows the game's floating window once the client connects. A null client
 * from a failed connection leaves the window untouched.
 */
package com.selletia.sdk.impl.hw;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

/**
 * 连接成功后显示华为游戏浮标.
 */
public class IShowFloatConnectCallBack implements ConnectClientSupport.IConnectCallBack {
    private final Activity activity;

    public IShowFloatConnectCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HuaweiApiClient apiClient) {
        if (apiClient != null) {
            HuaweiGame.HuaweiGameApi.showFloatWindow(activity, apiClient);
        }
    }
}

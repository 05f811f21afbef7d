/*
 * Connect callback that hides the game's floating window once an HMS API client is available. A
 * null client, which means the connection failed, is ignored.
 */
package com.selletia.sdk.impl.hw;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

/**
 * 连接成功后隐藏华为游戏浮标.
 */
public class IHideFloatConnectCallBack implements ConnectClientSupport.IConnectCallBack {
    private final Activity activity;

    public IHideFloatConnectCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HuaweiApiClient apiClient) {
        if (apiClient != null) {
            HuaweiGame.HuaweiGameApi.hideFloatWindow(activity, apiClient);
        }
    }
}

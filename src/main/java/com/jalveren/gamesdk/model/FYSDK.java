/*
 * Holds the one channel SDK instance, created when the class loads, so the bridge and MainActivity
 * always act on the same object and its state.
 */
package com.jalveren.gamesdk.model;

import com.selletia.sdk.impl.JalverenSDKImpl;

/**
 * 游戏侧的SDK入口, 持有本包的渠道SDK.
 */
public class FYSDK {

    /**
     * 每个SDK调用的结果回调.
     */
    public interface Callback {
        void onResult(ResultBase result);
    }

    private static final JalverenSDK CHANNEL_SDK = new JalverenSDKImpl();

    public static JalverenSDK getChannelSDK() {
        return CHANNEL_SDK;
    }
}

/*
 * Hosts the game page in a WebView that fills the activity, and forwards the activity's lifecycle
 * and results to the channel SDK. onCreate wires the bridge before loading the page, then lets the
 * SDK start and checks permissions. Later callbacks pass straight through to the same shared SDK
 * instance.
 */
package com.melvenex.plane;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.model.FYSDK;
import com.jalveren.gamesdk.util.PermissionUtil;

/**
 * 游戏主界面: WebView 显示游戏页面并接上 FYJavaJsBridge, 生命周期交给渠道SDK.
 */
public class MainActivity extends Activity {

    /**
     * The page is loaded from the app's bundled assets.
     */
    private static final String GAME_URL = "file:///android_asset/index.html";
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl because an interface added after a page has
        // loaded appears only on the next load.
        new FYJavaJsBridge(this, webView);
        setContentView(webView);
        webView.loadUrl(GAME_URL);
        // This runs after the bridge is built, so callJs already has a WebView for any result the
        // SDK sends while starting.
        FYSDK.getChannelSDK().onCreate(this, "");
        PermissionUtil.checkPermission(this, PERMISSIONS, PermissionUtil.CHECK_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FYSDK.getChannelSDK().onResume(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FYSDK.getChannelSDK().onPause(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK gets the two codes as JSON and the result Intent separately; for example, a pay
        // screen answered OK gives {"requestCode":4002,"resultCode":-1}.
        JSONObject argData = new JSONObject();
        argData.put("requestCode", requestCode);
        argData.put("resultCode", resultCode);
        FYSDK.getChannelSDK().onActivityResult(this, argData.toJSONString(), data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to permission requests go to PermissionUtil with the request code and arrays
        // unchanged.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

/*
 * Carries calls from the game page's JavaScript into the channel SDK and carries the results back.
 * The page calls callSdk with a key from ParamKey and a JSON argument string. The call moves to
 * the UI thread and is routed by key to the matching JalverenSDK method. That method's callback
 * turns its ResultBase into JSON and sends it back through callJs under the same key. The activity
 * and WebView are static, so the bridge constructed most recently is the one every call and result
 * uses.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.constants.ParamKey;
import com.jalveren.gamesdk.model.FYSDK;
import com.jalveren.gamesdk.model.JalverenSDK;
import com.jalveren.gamesdk.model.ResultBase;

/**
 * 游戏页面(JS)与SDK(Java)之间的桥: 页面通过 callSdk 调用SDK, 结果通过 callJs 回到页面.
 */
public class FYJavaJsBridge {

    private static final String TAG = "FYJavaJsBridge";
    //页面中的接口名
    public static final String JS_NAME = "FYJavaJsBridge";

    private static Activity activity;
    private static WebView webView;

    public FYJavaJsBridge(Activity activity, WebView webView) {
        FYJavaJsBridge.activity = activity;
        FYJavaJsBridge.webView = webView;
        // The page only sees the interface under JS_NAME after its next load, so the bridge must
        // be constructed before loadUrl, as MainActivity does.
        webView.addJavascriptInterface(this, JS_NAME);
    }

    /**
     * 页面调用SDK的入口, key 为 ParamKey 中的调用键.
     */
    @JavascriptInterface
    public void callSdk(final String key, final String argData) {
        Log.i(TAG, "callSdk key = " + key + ", argData = " + argData);
        // Methods marked @JavascriptInterface run on a WebView thread rather than the main thread,
        // so the SDK call is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call gets its own callback bound to its key, so a result for a "pay" call
                // goes back as onSdkResult("pay", ...).
                FYSDK.Callback callback = new FYSDK.Callback() {
                    @Override
                    public void onResult(ResultBase result) {
                        callJs(key, buildResult(result));
                    }
                };
                JalverenSDK sdk = FYSDK.getChannelSDK();
                switch (key) {
                    case ParamKey.INIT:
                        sdk.sdkInit(activity, argData, callback);
                        break;
                    case ParamKey.LOGIN:
                        sdk.gameLogin(activity, argData, callback);
                        break;
                    case ParamKey.LOGOUT:
                        sdk.accountLogout(activity, argData, callback);
                        break;
                    case ParamKey.PAY:
                        sdk.pay(activity, argData, callback);
                        break;
                    case ParamKey.EXIT:
                        sdk.exit(activity, argData, callback);
                        break;
                    case ParamKey.CERTIFICATION:
                        sdk.certification(activity, argData, callback);
                        break;
                    case ParamKey.CERTIFICATION_INTENT:
                        sdk.certificationintent(activity, argData, callback);
                        break;
                    case ParamKey.SUB_LOGIN:
                        sdk.sublogin(activity, argData, callback);
                        break;
                    // An unknown key is only logged, and the page never gets a result for it.
                    default:
                        Log.w(TAG, "unknown key: " + key);
                        break;
                }
            }
        });
    }

    /**
     * 把结果交给页面的 onSdkResult(key, result), 在UI线程执行.
     */
    public static void callJs(final String key, final String result) {
        Log.i(TAG, "callJs key = " + key + ", result = " + result);
        // Before any bridge has been built there is nowhere to send the result, so it is dropped.
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The key is JSON-quoted while the result is inserted as raw JSON, so code 1 with
                // data "pay cancel;" becomes onSdkResult("pay",{"code":1,"data":"pay cancel;"}),
                // with the fields in whatever order the object serializes them.
                webView.evaluateJavascript("onSdkResult(" + JSONObject.toJSONString(key) + "," + result + ")", null);
            }
        });
    }

    /**
     * The data is serialized by fastjson as whatever it holds: a string stays a JSON string, and a
     * map becomes a nested object.
     */
    public static String buildResult(ResultBase result) {
        JSONObject json = new JSONObject();
        json.put("code", result.getCode());
        json.put("data", result.getData());
        return json.toJSONString();
    }
}

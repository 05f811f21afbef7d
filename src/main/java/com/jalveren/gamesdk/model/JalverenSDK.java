/*
 * Base class that a channel implementation extends. The eight abstract methods match the bridge's
 * call keys, and each must answer through the given callback, which sends the result to the page.
 * The lifecycle hooks do nothing by default, so an implementation overrides only the ones it
 * needs. MainActivity passes "" as their argData, except for onActivityResult, which gets
 * requestCode and resultCode as JSON.
 */
package com.jalveren.gamesdk.model;

import android.app.Activity;
import android.content.Intent;

/**
 * 各渠道SDK的基类: 游戏的每个调用和Activity的生命周期都交给它.
 */
public abstract class JalverenSDK {

    public abstract void sdkInit(Activity activity, String argData, FYSDK.Callback callback);

    public abstract void gameLogin(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void accountLogout(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void pay(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void exit(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void certification(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void certificationintent(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void sublogin(Activity activity, String argData, FYSDK.Callback callBack);

    public void onCreate(Activity context, String argData) {
    }

    public void onResume(Activity context, String argData) {
    }

    public void onPause(Activity context, String argData) {
    }

    public void onActivityResult(Activity activity, String argData, Intent intent) {
    }
}

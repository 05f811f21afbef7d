/*
 * An Application subclass that registers itself with HuaweiMobileServicesUtil at process start,
 * before any activity is created.
 */
package com.selletia.sdk.impl;

import android.app.Application;
import android.util.Log;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

/**
 * 华为专属application信息业务.
 */
public class HuaweiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化HuaweiMobileServicesUtil
        HuaweiMobileServicesUtil.setApplication(this);
        Log.e("pu_huawei","init ok");
    }

}

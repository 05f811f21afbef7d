/*
 * Reads application meta-data from the manifest as strings.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 设备与应用信息工具类.
 */
public class PUHWDeviceUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data, 没有时返回 "".
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Values that are not strings are converted, so integer meta-data 123 returns "123". A
            // missing bundle, a missing key or an unknown package all return "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

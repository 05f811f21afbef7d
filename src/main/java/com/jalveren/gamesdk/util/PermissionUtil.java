/*
 * Requests any Android runtime permissions not yet granted and, when a later result reports a
 * denial, shows a dialog that either exits the process or opens a settings screen. checkPermission
 * refills the shared static list and stores the caller's request code in startCode. The activity
 * must then pass its permission result to onRequestPermissionsResult, which reacts only to
 * CHECK_CODE or INSTALL_CODE. goIntentSetting reuses startCode, so it reports back with whatever
 * code the last checkPermission call stored, or 0 before any call.
 */
package com.jalveren.gamesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 安卓运行权限工具类

 */

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();


    //权限请求码
    public static final int CHECK_CODE = 20008;



    //需要申请的权限列表
    private static List<String> mPermissionList = new ArrayList();

    /**
     * 检测运行权限，通过回调处理被拒绝的权限
     * @param act
     */
    public static void checkPermission(Activity act, String[] permissionArrays, int currentStartCode) {
        Log.i(TAG, "checkPermission start");
        //首先清空待申请的权限列表
        mPermissionList.clear();
        // Kept for goIntentSetting; only CHECK_CODE or INSTALL_CODE here lets the resulting
        // callback reach the denial dialog.
        startCode = currentStartCode;
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG,"------------23以上");

            //循环判断申请的权限列表是否已被授权
            for (int i = 0; i < permissionArrays.length; i++) {
                // Only denied permissions are collected, and only they are requested.
                if (ContextCompat.checkSelfPermission(act, permissionArrays[i]) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(permissionArrays[i]);
                }
            }
            //判断申请的权限列表是否为空
            if (mPermissionList.size() > 0) {
                //重新申请权限
                act.requestPermissions(mPermissionList.toArray(new String[0]), startCode);
            }
        } else {
            // Below API 23, permissions are granted at install time, so nothing is requested and
            // no result callback follows.
            Log.i(TAG,">>>>>>>>>>>23以下");
        }
    }

    /**
     * 处理权限申请结果，有权限被拒绝时弹出设置提示
     * @param act
     */
    public static void onRequestPermissionsResult(Activity act, int reqCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode= " + reqCode);
        // Any other request code is ignored, so no dialog appears for it.
        if (reqCode == CHECK_CODE || reqCode == INSTALL_CODE) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            // An empty permissions array, as delivered for an interrupted request, skips the loop
            // and counts as all granted.
            for (int i = 0; i < permissions.length; i++) {
                Log.i(TAG, "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
                // The first denial is enough to show the dialog.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                Log.i(TAG, "权限被用户拒绝了");
                // setCancelable(false) blocks dismissal by the back key or an outside touch. The
                // button labelled 取消 is the positive one and ends the process, while 设置 is the
                // negative one and opens settings.
                new AlertDialog.Builder(act).setCancelable(false).setMessage("请允许访问您的设备的设置在进入游戏之前").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                }).setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The per-app unknown-sources settings page exists only from API 26 (O);
                        // on older levels, or for CHECK_CODE, the app details page is opened
                        // instead.
                        if(reqCode==INSTALL_CODE && Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                            startInstallPermissionSettingActivity(act);
                        }else{
                            goIntentSetting(act);
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        System.exit(0);
                    }
                }).show();
            } else {
                Log.i(TAG, "权限被用户同意");
            }
        }
    }

    //跳转到权限设置权限
    static int startCode;
    /**
     * Builds a package: URI from this app's package name so the system opens its details page; an
     * exception from starting it is printed and swallowed.
     */
    private static void goIntentSetting(Activity act) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", act.getPackageName(), null);
        intent.setData(uri);
        try {
            act.startActivityForResult(intent, startCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the unknown-sources screen; onRequestPermissionsResult also accepts it.
     */
    public static final int INSTALL_CODE = 60000;
    /**
     * 开启app安装授权界面
     */
    public static void startInstallPermissionSettingActivity(Activity act) {
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26; the call in this file is guarded
        // by that level, and failures are only printed.
        try {
            //8.0
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            act.startActivityForResult(intent, INSTALL_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

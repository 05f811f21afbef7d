/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Reports no update, unless a test's own call to setUpgradeInfo gave one. */
public class AppUpdateClient {
    private static final int HAS_UPGRADE_INFO = 7;
    private static final int NO_UPGRADE_INFO = 3;
    private static ApkUpgradeInfo upgradeInfo;

    /** Tests only: the update that the next check reports. */
    public static void setUpgradeInfo(ApkUpgradeInfo info) {
        upgradeInfo = info;
    }

    /**
     * Calls back at once with what setUpgradeInfo set, then clears it, unlike HMS, which asks
     * AppGallery for an update and answers later.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent();
        if (upgradeInfo == null) {
            result.putExtra("status", NO_UPGRADE_INFO);
        } else {
            result.putExtra("status", HAS_UPGRADE_INFO).putExtra("updatesdk_update_info", upgradeInfo);
            upgradeInfo = null;
        }
        callBack.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本")
                .setCancelable(!isForce).setPositiveButton("立即更新", null);
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}

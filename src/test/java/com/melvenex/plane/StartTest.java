/*
 * Checks how the app starts and how it handles permissions. The HuaweiApplication must be in
 * place, the SDK must have logged its init, the WebView must have loaded the bundled page, and
 * INIT must answer the page. Denied permissions must then be requested again, and each denial
 * dialog leads to a settings screen or to exiting. Dialog buttons are pressed through click, which
 * turns System.exit into a returned message so the test JVM keeps running.
 */
package com.melvenex.plane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.constants.ParamKey;
import com.jalveren.gamesdk.util.PermissionUtil;
import com.selletia.sdk.impl.HuaweiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void appStartsWithThePageJoinedToTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuaweiApplication);
        // The SDK's "init ok" line under the pu_huawei tag shows it was initialised while the app
        // started.
        assertTrue(ShadowLog.getLogsForTag("pu_huawei").stream().anyMatch(log -> log.msg.equals("init ok")));
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

        // INIT answers the page under its own key, with code 0 and a success message.
        call(ParamKey.INIT, "");
        JSONObject result = pageResult();
        assertEquals(ParamKey.INIT, result.getString("key"));
        assertEquals(0, result.getIntValue("code"));
        assertEquals("SDK INIT 成功", result.getString("data"));
    }

    /** Clicks a button of the latest dialog; System.exit comes back as a SecurityException. */
    private static String click(int button) {
        // The previous manager is kept and restored in finally, so the override lasts only for
        // this one click.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets this manager be installed and later replaced, and
            // keeps other checks made during the click from failing.
            @Override
            public void checkPermission(Permission permission) {
            }

            // Turns System.exit(status) into an exception whose message is "exit " plus the
            // status; click returns that message instead of the JVM ending.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Returning null means the click finished without asking to exit.
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void deniedPermissionsAreAskedForAndADenialLeadsToSettingsOrExit() {
        // With phone state already granted, a freshly built MainActivity is expected to request
        // only storage, under CHECK_CODE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(restarted).getLastRequestedPermission();
        assertEquals(PermissionUtil.CHECK_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        String[] denied = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied CHECK_CODE request shows a dialog that cannot be dismissed; its negative button
        // opens this package's details in Settings rather than exiting.
        activity.onRequestPermissionsResult(PermissionUtil.CHECK_CODE, denied, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertNull(click(AlertDialog.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        // For a denied INSTALL_CODE request the negative button instead opens the unknown-sources
        // settings, started for result with INSTALL_CODE.
        activity.onRequestPermissionsResult(PermissionUtil.INSTALL_CODE, denied, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(click(AlertDialog.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult unknownSources = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.getAction());
        assertEquals(PermissionUtil.INSTALL_CODE, unknownSources.requestCode);

        activity.onRequestPermissionsResult(PermissionUtil.CHECK_CODE, denied, new int[]{PackageManager.PERMISSION_DENIED});
        // On another CHECK_CODE denial the positive button ends the app with exit status 0.
        assertEquals("exit 0", click(AlertDialog.BUTTON_POSITIVE));
    }
}

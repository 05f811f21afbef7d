/*
 * Exercises the SDK jobs the page triggers through the AppHarness helpers: login with its
 * server-side check, real-name certification, lifecycle reporting, logout when the signed-in
 * player changes, and the update dialog shown on INIT. Each test feeds an account in through login
 * or HuaweiIdAuthManager and reads what reached the page with awaitPageResult or pageResult. Side
 * effects are checked through the GameServer's received list, the started screens, Robolectric's
 * captured log and the latest AlertDialog. A test that repeats a job clears the last result with
 * forgetPageResult first.
 */
package com.melvenex.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.jalveren.gamesdk.constants.ParamKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.util.Collections;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends AppHarness {

    /**
     * True if any captured log line, under any tag, contains the text; ShadowLog keeps lines until
     * cleared, so callers clear it before the step whose messages they look for.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void loginIsCheckedByTheGameServer() throws Exception {
        // Login is expected to succeed with code 0 and a user built from the account: its id and
        // nickname, a third-party login tag and channel 10006.
        login(new AuthHuaweiId("player-1", "Alice", 20));
        JSONObject result = awaitPageResult(ParamKey.LOGIN);
        assertEquals(0, result.getIntValue("code"));
        JSONObject user = result.getJSONObject("data");
        assertEquals("thirdLogin", user.getString("loginTypeTag"));
        assertEquals("Alice", user.getString("nickname"));
        assertEquals(10006, user.getIntValue("channelId"));
        assertEquals("player-1", user.getString("userID"));

        // The first request the GameServer kept is the login check; GameServer already URL-decodes
        // each form field once, so dataInfo is decoded a second time here before parsing, as
        // GameServer.checkLogin also does.
        assertEquals("huaweiCheck", server.received.get(0).get("service"));
        JSONObject dataInfo = JSONObject.parseObject(URLDecoder.decode(server.received.get(0).get("dataInfo"), "utf-8"));
        assertEquals("100000000", dataInfo.getString("appId"));
        assertEquals("player-1", dataInfo.getString("playerId"));
        // The timestamp, level and signature fields are checked for presence only, not for value.
        assertTrue(dataInfo.containsKey("ts") && dataInfo.containsKey("playerLevel") && dataInfo.containsKey("playerSSign"));
    }

    @Test
    public void loginFailsOnRefusalHttpFailureOrNoPlayer() throws Exception {
        login(new AuthHuaweiId("", "Nobody", 20));
        assertEquals("登录失败", awaitPageResult(ParamKey.LOGIN).getString("data"));

        // With the server stopped the check cannot be answered, so login must report code 1;
        // recreating it on the same port in finally brings it back whether or not the assertion
        // passed.
        server.stop();
        try {
            login(new AuthHuaweiId("player-2", "Bob", 20));
            assertEquals(1, awaitPageResult(ParamKey.LOGIN).getIntValue("code"));
        } finally {
            server = new GameServer(GameServer.PORT);
        }

        // A null player id also fails with code 1, this time with the server running.
        login(new AuthHuaweiId(null, "Carol", 20));
        assertEquals(1, awaitPageResult(ParamKey.LOGIN).getIntValue("code"));
    }

    /**
     * Forgetting the last page result first keeps awaitPageResult from returning an earlier
     * certification answer from the same test.
     */
    private JSONObject certification() {
        forgetPageResult();
        call(ParamKey.CERTIFICATION, "");
        JSONObject result = awaitPageResult(ParamKey.CERTIFICATION);
        assertEquals(0, result.getIntValue("code"));
        return result.getJSONObject("data");
    }

    @Test
    public void certificationReportsAgeAndOpensTheScreenOnce() {
        login(new AuthHuaweiId("adult", "A", 30));
        // The asserted ages differ from the third AuthHuaweiId argument: 30 is expected back as 18
        // and 15 as 16.
        assertEquals(18, certification().getIntValue("age"));
        login(new AuthHuaweiId("minor", "M", 15));
        JSONObject minor = certification();
        assertEquals(16, minor.getIntValue("age"));
        assertTrue(minor.getBooleanValue("isRealName"));
        // By this point neither the adult nor the minor case has started the certification screen.
        assertFalse(startedScreens().contains(HuaweiGame.HuaweiGameApi.ACTION_CERTIFICATION));

        // An account given 0 is reported as not real-name verified, with result 0.
        login(new AuthHuaweiId("unverified", "U", 0));
        JSONObject unverified = certification();
        assertFalse(unverified.getBooleanValue("isRealName"));
        assertEquals(0, unverified.getIntValue("result"));
        // A second certification of the same account still reports age 0, and across both calls
        // the certification screen is started exactly once.
        assertEquals(0, certification().getIntValue("age"));
        assertEquals(1, Collections.frequency(startedScreens(), HuaweiGame.HuaweiGameApi.ACTION_CERTIFICATION));

        // A null third argument is expected to give result 1.
        login(new AuthHuaweiId("unknown", "X", null));
        assertEquals(1, certification().getIntValue("result"));
    }

    @Test
    public void certificationScreenOpensForAConnectedClient() {
        // Called straight after setup with no login, so the certification screen must be the first
        // screen started in this test.
        call(ParamKey.CERTIFICATION_INTENT, "");
        assertEquals(HuaweiGame.HuaweiGameApi.ACTION_CERTIFICATION, startedScreens().get(0));
    }

    @Test
    public void lifecycleReportsThePlayerAndTheFloatWindow() {
        // Logged when the activity was created: HiAnalytics.getInstance logs the class of the
        // context it is given, so that context was the MainActivity.
        assertTrue(logged("analytics started for " + MainActivity.class.getName()));
        login(new AuthHuaweiId("player-1", "Alice", 20));
        awaitPageResult(ParamKey.LOGIN);
        // Cleared so the checks below match only what pause and resume logged.
        ShadowLog.clear();
        controller.pause();
        // Pausing hides the float window and reports EXITGAME for the logged-in player; resuming
        // shows it and reports ENTERGAME.
        assertTrue(logged("float window hidden") && logged("player event EXITGAME of player-1"));
        controller.resume();
        assertTrue(logged("float window shown") && logged("player event ENTERGAME of player-1"));
    }

    @Test
    public void anotherPlayerOrAFailedLookupLogsOutOnce() {
        login(new AuthHuaweiId("player-1", "Alice", 20));
        awaitPageResult(ParamKey.LOGIN);
        // HuaweiIdAuthManager now answers with a different player, so the next pause and resume
        // must send THIRD_LOGOUT to the page.
        HuaweiIdAuthManager.setAuthResult(new AuthHuaweiId("player-2", "Bob", 20));
        controller.pause().resume();
        assertEquals(ParamKey.THIRD_LOGOUT, pageResult().getString("key"));
        // After the result is forgotten, another pause and resume must send nothing, so the logout
        // fires once per change.
        forgetPageResult();
        controller.pause().resume();
        assertNull(pageResult());

        login(new AuthHuaweiId("player-1", "Alice", 20));
        awaitPageResult(ParamKey.LOGIN);
        // A null auth result, as from a failed lookup, must also log out exactly once.
        HuaweiIdAuthManager.setAuthResult(null);
        controller.pause().resume();
        assertEquals(ParamKey.THIRD_LOGOUT, pageResult().getString("key"));
        forgetPageResult();
        controller.pause().resume();
        assertNull(pageResult());
    }

    @Test
    public void updateDialogIsForcedUnlessOptional() {
        // Runs INIT twice, first with a compulsory upgrade (1) and then with an optional one (0).
        for (int compulsory = 1; compulsory >= 0; compulsory--) {
            ApkUpgradeInfo info = new ApkUpgradeInfo();
            info.setIsCompulsoryUpdate_(compulsory);
            // Set before INIT so the update check it starts sees this upgrade info.
            AppUpdateClient.setUpgradeInfo(info);
            call(ParamKey.INIT, "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The dialog can be dismissed only when the upgrade is optional.
            assertEquals(compulsory == 0, shadowOf(dialog).isCancelable());
        }
    }
}

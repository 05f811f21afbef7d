/*
 * Base class for Robolectric tests that run MainActivity as built and act as the game page. Before
 * each test it builds and starts the activity, consumes any purchases left owned, drains pending
 * screen starts and clears the GameServer's record of posts, so every test starts with no
 * leftovers. Tests then drive the bridge through call, read what the page would receive through
 * pageResult, and answer the screens the SDK opens through answerScreen.
 */
package com.melvenex.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.constants.ParamKey;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Starts the app from its manifest with the game-server stand-in, and does the page's part. */
public abstract class AppHarness {
    protected static GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;

    @Before
    public void startApp() throws Exception {
        // One server is shared by every test in the JVM; only its received list is reset between
        // tests.
        if (server == null) {
            server = new GameServer(GameServer.PORT);
        }
        // Clears any sign-in result left by a previous test before the activity's onCreate runs.
        HuaweiIdAuthManager.setAuthResult(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The WebView is the content view's only child, because MainActivity passes it straight to
        // setContentView.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        dropOwnedPurchases();
        // Screens started for a result during setup are discarded, so the next answerScreen sees
        // only the ones the test caused.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
        startedScreens();
        // The posts are cleared last, so nothing sent during setup is counted.
        server.received.clear();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    /** The page's call: FYJavaJsBridge.callSdk(key, argData), as its JS makes it. */
    protected void call(String key, String argData) {
        ((FYJavaJsBridge) shadowOf(webView).getJavascriptInterface(FYJavaJsBridge.JS_NAME)).callSdk(key, argData);
        // callSdk posts its work to the UI thread, so the main looper is idled to run it.
        idle();
    }

    /** The last result the page got, as {key, code, data}; null when none. */
    protected JSONObject pageResult() {
        idle();
        // The page receives results only through evaluateJavascript, so the last evaluated script
        // is the last result.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("onSdkResult(")) {
            return null;
        }
        // The first comma ends the key, which holds for every ParamKey value. For example,
        // onSdkResult("pay",{"code":1,"data":"pay cancel;"}) splits into the key pay and the
        // object, with the final ")" dropped.
        int comma = js.indexOf(',');
        JSONObject result = JSONObject.parseObject(js.substring(comma + 1, js.length() - 1));
        result.put("key", JSONObject.parse(js.substring("onSdkResult(".length(), comma)));
        return result;
    }

    protected void forgetPageResult() {
        // An empty script becomes the last evaluated one and does not start with onSdkResult(, so
        // pageResult reads null until a new result arrives.
        webView.evaluateJavascript("", null);
    }

    protected JSONObject awaitPageResult(String key) {
        awaitTrue(() -> pageResult() != null && key.equals(pageResult().getString("key")));
        return pageResult();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void awaitTrue(BooleanSupplier condition) {
        // Polls for up to ten seconds and idles the main looper on each turn, so results posted
        // from HttpReq's background thread get to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep(10);
        }
    }

    /** Idles the app a while, for what must not happen. */
    protected static void settle() {
        // Thirty turns of idling, each with a 10 ms sleep, give about 300 ms for a wrongly sent
        // result or post to show up.
        for (int i = 0; i < 30; i++) {
            idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Login from the page: the sign-in screen opens and answers with this account. */
    protected void login(AuthHuaweiId account) {
        forgetPageResult();
        call(ParamKey.LOGIN, "{}");
        // The sign-in screen must be the next screen started for a result, and it must use request
        // code 3000.
        answerScreen(HuaweiIdAuthService.ACTION_SIGN_IN, 3000,
                new Intent().putExtra(HuaweiIdAuthManager.EXTRA_AUTH_ACCOUNT, account));
    }

    /** The screen started for a result answers with this Intent. */
    protected Intent answerScreen(String action, int requestCode, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The reply is always RESULT_OK; what it carries decides whether the SDK sees success or
        // cancellation.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        // The started Intent is returned so a test can check the extras the SDK put on it.
        return started.intent;
    }

    /** The actions of the screens started since the last look. */
    protected List<String> startedScreens() {
        List<String> actions = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The first page of owned, unconsumed purchases (the stand-in's page is two long). */
    protected List<String> ownedPurchases() {
        List<List<String>> page = new ArrayList<>();
        // The first page must already be in the list when the call returns, because page.get(0)
        // reads it straight away.
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(result -> page.add(result.getInAppPurchaseDataList()));
        return page.get(0);
    }

    private void dropOwnedPurchases() {
        // Each pass consumes the first owned purchase and lists again, so the loop ends only if
        // each consume takes effect before the next listing.
        for (List<String> owned; !(owned = ownedPurchases()).isEmpty(); ) {
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(JSONObject.parseObject(owned.get(0)).getString("purchaseToken"));
            Iap.getIapClient(activity).consumeOwnedPurchase(req);
        }
    }
}

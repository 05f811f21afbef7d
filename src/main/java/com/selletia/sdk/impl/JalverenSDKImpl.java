/*
 * Connects the game's generic SDK calls to Huawei Mobile Services: account sign-in, player
 * verification against a game server, consumable in-app purchases, real-name and age checks, and
 * app update prompts. Most state lives in static fields so the asynchronous callbacks from
 * sign-in, player events and payment can share it. gameLogin stores loginCallBack, then
 * handleSignInResult and currentPlayerInfo fill huaweiIdInfo, playerId and transactionId, which
 * onResume, onPause and certification read later. Payment runs pay, isEnvReady, queryProducts and
 * getBuyIntentWithPrice; the payment screen's result comes back through onActivityResult to
 * handlePayResult, and deliverProduct then verifies the signature, notifies the server and
 * consumes the purchase. sdkInit must run first because it sets publicKey and mClient, and it also
 * replays unfinished purchases through queryPurchases.
 */
package com.selletia.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.constants.ConstantsConfig;
import com.jalveren.gamesdk.constants.ParamKey;
import com.jalveren.gamesdk.model.FYSDK;
import com.jalveren.gamesdk.model.JalverenSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpReq;
import com.jalveren.gamesdk.util.HttpReqWrapper;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.PUHWDeviceUtils;
import com.selletia.sdk.impl.config.HuaWeiManifestHolder;
import com.selletia.sdk.impl.hw.ConnectClientSupport;
import com.selletia.sdk.impl.hw.IAPSupport;
import com.selletia.sdk.impl.hw.IHideFloatConnectCallBack;
import com.selletia.sdk.impl.hw.IShowFloatConnectCallBack;
import com.selletia.sdk.impl.hw.IapApiCallback;
import com.selletia.sdk.impl.hw.IapRequestHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * Overrides the JalverenSDK entry points and lifecycle hooks; each lifecycle override calls the
 * superclass first and then adds the Huawei-specific work.
 */
public class JalverenSDKImpl extends JalverenSDK {
    private static final String TAG = "pu_JalverenSDKImpl";
    /**
     * Set when sign-in succeeds and cleared when parsing the sign-in result fails; onResume checks
     * the current player only while this is non-null.
     */
    private static AuthHuaweiId huaweiIdInfo;
    /**
     * Request code for the Huawei ID sign-in screen; onActivityResult sends results carrying this
     * code to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    private static final int PAY_PROTOCOL_INTENT = 3001;
    private static final int PAY_INTENT = 3002;
    private static final int ACCEPT_AGREEMENT_INTENT = 3003;
    /**
     * Return code that handlePayResult treats the same as 60051, re-querying owned purchases.
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * Request code passed to startResolutionForResult when isEnvReady fails with status 60050 and
     * the status offers a resolution.
     */
    private static final int ISENVREADY = 6666;

    /**
     * Stored by gameLogin and answered later from currentPlayerInfo's asynchronous callbacks; a
     * second gameLogin before the first finishes replaces it, so only the latest caller hears the
     * result.
     */
    private static FYSDK.Callback loginCallBack;
    /**
     * Stored by pay; handlePayResult uses it to report a cancelled payment.
     */
    private static FYSDK.Callback payCallBack;
    /**
     * Created in sdkInit and shared by every product query, purchase intent, owned-purchase query
     * and consume call in this class.
     */
    private static IapClient mClient;
    /**
     * Merchant order number from the latest pay call; deliverProduct sends it as orderNo,
     * including for purchases replayed by queryPurchases.
     */
    private static String orderNum = "";
    private static String itemName = "";
    private static String cash = "";
    /**
     * Address that deliverProduct posts to; pay and queryPurchases both write it, so the value at
     * post time is whichever ran last.
     */
    private static String notifyUrl = "";
    private static String publicKey = "";

    /**
     * Gates certificationintent so the certification screen opens at most once, until gameLogin or
     * an onResume callback sets this back to true.
     */
    private static boolean isLogin = true;
    /**
     * Lets onResume send THIRD_LOGOUT at most once per login; currentPlayerInfo sets it back to
     * true for each new login.
     */
    private static boolean isChangeAccount = true;
    /**
     * Transaction id returned by the ENTERGAME player event; certification uses it for the
     * extra-info query and onPause sends it with EXITGAME.
     */
    private static String transactionId = "";
    /**
     * Player id of the last login attempt; it stays empty until currentPlayerInfo gets a player,
     * so onPause skips EXITGAME before that.
     */
    private static String playerId = "";
    /**
     * Token of the purchase most recently parsed by deliverProduct.
     */
    private static String purchaseToken = "";
    /**
     * Counts server notifications for the current delivery against MAX_TIMES; unlike the fields
     * above it belongs to the instance, and handlePayResult and queryPurchases reset it before
     * calling deliverProduct.
     */
    private int orderConfirmNum = 0;

    @Override
    public void sdkInit(final Activity activity, String argData,
                        final FYSDK.Callback callback) {
        // This key from the manifest meta-data is what IAPSupport.doCheck uses to verify every
        // purchase signature in deliverProduct.
        publicKey = PUHWDeviceUtils.getMetaData(activity, HuaWeiManifestHolder.HUAWEI_PAY_PUBLIC_KEY);
        // The JOS apps client is initialised before any other Huawei game call in this class.
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        appsClient.init();
        Log.i(TAG, "初始化成功 | init success");
        // The pay and consume calls below use mClient, so sdkInit must run before pay.
        // isEnvReady and handlePayResult create their own client instead.
        mClient = Iap.getIapClient(activity);
        // Starts the asynchronous update check; UpdateCallBack shows a dialog when update info
        // comes back.
        checkUpdate(activity);
        // Replays consumable purchases left unconsumed from earlier sessions, starting from the
        // first page because the continuation token is null.
        queryPurchases(activity, null);
        callback.onResult(new ResultBase(0, "SDK INIT 成功"));
    }

    @Override
    public void gameLogin(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.i(TAG, "huawei login start, argData = " + argData);
        loginCallBack = callBack;
        // A fresh login re-arms the one-time certification prompt.
        isLogin = true;
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
        activity.startActivityForResult(service.getSignInIntent(), SIGN_IN_INTENT);
    }

    @Override
    public void accountLogout(Activity activity, String argData, FYSDK.Callback callBack) {
    }

    @Override
    public void pay(Activity activity, String argData, FYSDK.Callback callBack) {
        payCallBack = callBack;
        Log.w(TAG, "pay: argData->" + argData);
        try {
            JSONObject job = JSON.parseObject(argData);
            // getFloat returns a boxed Float, so a missing itemPrice throws on unboxing and is
            // caught below.
            float itemPrice = job.getFloat("itemPrice");
            String orderNo = job.getString("orderNo");
            orderNum = job.getString("orderNo");
            notifyUrl = job.getString("notifyUrl");
            String point = job.getString("point");
            // Rewrites the notify address into the one deliverProduct posts to, so an address
            // ending in /puhuaWeiNotify ends in /huaweiAccessTokenOrder instead.
            notifyUrl = notifyUrl.replace("puhuaWeiNotify", "huaweiAccessTokenOrder");
            // Decodes itemName with NO_WRAP and builds the string with the platform default
            // charset.
            itemName = new String(Base64.decode(job.getString("itemName").getBytes(), Base64.NO_WRAP));
            // Casts the price to int, dropping any fraction, then appends two zeros as text: 6.5
            // gives "600" and 30 gives "3000".
            cash = String.valueOf((int) itemPrice).concat("00");
            // point is used as the product id; the purchase continues only once the IAP
            // environment check succeeds.
            isEnvReady(activity, point, orderNo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Exception==>" + e.getMessage());
        }
    }

    @Override
    public void exit(Activity activity, String argData, FYSDK.Callback callBack) {
    }

    @Override
    public void certification(final Activity activity, final String argData, final FYSDK.Callback callBack) {
        Log.w(TAG, "certification" + argData);
        PlayersClient playersClient = Games.getPlayersClient(activity);
        final Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(transactionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                if (extra != null) {
                    Log.e(TAG, "IsRealName: " + extra.getIsRealName() + ", IsAdult: " + extra.getIsAdult()
                            + ", PlayerId: " + extra.getPlayerId() + ", PlayerDuration: " + extra.getPlayerDuration());
                    // A verified adult is reported with age 18 and a verified minor with age 16;
                    // no real age is read from extra.
                    if (extra.getIsRealName()) {
                        if (extra.getIsAdult()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isRealName", true);
                            jsonObject.put("result", 0);
                            jsonObject.put("age", 18);
                            jsonObject.put("isCanVerify", true);
                            jsonObject.put("isCanNotice", true);
                            jsonObject.put("notProvideAge", true);
                            FYJavaJsBridge.callJs(ParamKey.CERTIFICATION, FYJavaJsBridge.buildResult(new ResultBase(0, jsonObject)));
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isRealName", true);
                            jsonObject.put("result", 0);
                            jsonObject.put("age", 16);
                            jsonObject.put("isCanVerify", true);
                            jsonObject.put("isCanNotice", true);
                            jsonObject.put("notProvideAge", true);
                            FYJavaJsBridge.callJs(ParamKey.CERTIFICATION, FYJavaJsBridge.buildResult(new ResultBase(0, jsonObject)));
                        }
                    } else {
                        // An unverified player gets the certification screen once per login,
                        // guarded by isLogin, while the unverified result is sent on every call.
                        if (isLogin) {
                            certificationintent(activity, argData, callBack);
                            isLogin = false;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isRealName", false);
                        jsonObject.put("result", 0);
                        jsonObject.put("age", 0);
                        jsonObject.put("isCanVerify", true);
                        jsonObject.put("isCanNotice", true);
                        jsonObject.put("notProvideAge", true);
                        FYJavaJsBridge.callJs(ParamKey.CERTIFICATION, FYJavaJsBridge.buildResult(new ResultBase(0, jsonObject)));
                    }
                } else {
                    // A null extra is handled like an unverified player, except that the result
                    // field is 1 instead of 0.
                    if (isLogin) {
                        certificationintent(activity, argData, callBack);
                        isLogin = false;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isRealName", false);
                    jsonObject.put("result", 1);
                    jsonObject.put("age", 0);
                    jsonObject.put("isCanVerify", true);
                    jsonObject.put("isCanNotice", true);
                    jsonObject.put("notProvideAge", true);
                    FYJavaJsBridge.callJs(ParamKey.CERTIFICATION, FYJavaJsBridge.buildResult(new ResultBase(0, jsonObject)));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only logged; nothing reaches the JS side or callBack.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String result = "rtnCode:" + apiException.getStatusCode();
                    Log.w(TAG, "certification==rtnCode:" + result);
                }
            }
        });
    }

    @Override
    public void certificationintent(final Activity activity, String argData, FYSDK.Callback callBack) {
        Log.w(TAG, "certificationintent");
        ConnectClientSupport.get().connect(activity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient apiClient) {
                // A null client means the connection gave nothing to use, so no request is made.
                if (apiClient != null) {
                    PendingResult<CertificateIntentResult> pendingRst =
                            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(apiClient);
                    pendingRst.setResultCallback(new ResultCallback<CertificateIntentResult>() {
                        @Override
                        public void onResult(CertificateIntentResult result) {
                            if (result != null && result.getStatus() != null) {
                                int rstCode = result.getStatus().getStatusCode();
                                if (rstCode == 0) {
                                    Log.e(TAG, "result:" + rstCode);
                                    Intent intent = result.getCertificationIntent();
                                    // The intent is started with startActivity, so its outcome
                                    // never reaches onActivityResult.
                                    if (intent != null) {
                                        activity.startActivity(intent);
                                    }
                                } else if (rstCode == 7001) {
                                    Log.e(TAG, "result:" + rstCode);
                                } else if (rstCode == 7006) {
                                    Log.e(TAG, "result:" + rstCode);
                                } else if (rstCode == 7016) {
                                    Log.e(TAG, "result:" + rstCode);
                                } else {
                                    Log.e(TAG, "result:" + rstCode);
                                }
                            } else {
                                Log.e(TAG, "result is null");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void sublogin(Activity activity, String argData, FYSDK.Callback callBack) {
    }

    public AuthHuaweiId getHuaweiIdInfo() {
        return huaweiIdInfo;
    }

    @Override
    public void onCreate(Activity context, String argData) {
        super.onCreate(context, argData);
        HiAnalyticsTools.enableLog();
        HiAnalytics.getInstance(context);
    }

    @Override
    public void onResume(Activity context, String argData) {
        super.onResume(context, argData);
        ConnectClientSupport.get().connect(context, new IShowFloatConnectCallBack(context));
        if (getHuaweiIdInfo() != null) {
            final PlayersClient playersClient = Games.getPlayersClient(context);
            final Task<Player> playerTask = playersClient.getCurrentPlayer();
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    Log.i(TAG, "onResume getPlayerInfo Success, player info: " + player.toString());
                    String newPlayerId = player.getPlayerId();
                    // A different non-empty player id means the account was switched: with stored
                    // "A" and current "B", THIRD_LOGOUT is sent once and isChangeAccount stays
                    // false until currentPlayerInfo runs for the next login.
                    if (playerId != null && !playerId.isEmpty() && newPlayerId != null && !newPlayerId.isEmpty() && !newPlayerId.equals(playerId) && isChangeAccount) {
                        FYJavaJsBridge.callJs(ParamKey.THIRD_LOGOUT, FYJavaJsBridge.buildResult(new ResultBase(0, "注销成功")));
                        isChangeAccount = false;
                    }
                    // Each resume starts a new ENTERGAME event with a fresh random id and replaces
                    // transactionId with the id it returns.
                    Task<String> task = playersClient.submitPlayerEvent(
                            player.getPlayerId(), UUID.randomUUID().toString(), "ENTERGAME");
                    task.addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String jsonRequest) {
                            isLogin = true;
                            // Assumes the event answer is JSON with transactionId; setting isLogin
                            // here lets certification prompt again in the new session.
                            transactionId = JSON.parseObject(jsonRequest).getString("transactionId");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only ApiException failures count as being signed out; the logout goes to the
                    // JS side once, and isLogin is re-armed.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        Log.e(TAG, "onResume getPlayerInfo failed, status: " + apiException.getStatusCode());
                        isLogin = true;
                        if (isChangeAccount) {
                            FYJavaJsBridge.callJs(ParamKey.THIRD_LOGOUT, FYJavaJsBridge.buildResult(new ResultBase(0, "注销成功")));
                            isChangeAccount = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause(Activity context, String argData) {
        super.onPause(context, argData);
        ConnectClientSupport.get().connect(context, new IHideFloatConnectCallBack(context));

        // playerId starts as an empty string, so before any login this check skips the event.
        if (!playerId.isEmpty()) {
            PlayersClient playersClient = Games.getPlayersClient(context);
            Task<String> task = playersClient.submitPlayerEvent(playerId, transactionId, "EXITGAME");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String jsonRequest) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, String argData, Intent intent) {
        super.onActivityResult(activity, argData, intent);
        try {
            JSONObject job = JSON.parseObject(argData);
            int requestCode = job.getIntValue("requestCode");
            int resultCode = job.getIntValue("resultCode");

            Log.i(TAG, "common sdk onActivityResult requestCode= " + requestCode);
            Log.i(TAG, "common sdk onActivityResult resultCode= " + resultCode);

            if (requestCode == SIGN_IN_INTENT) {
                handleSignInResult(activity, intent);
            } else if (4002 == requestCode) {
                handlePayResult(activity, intent);
            }
        } catch (Exception e) {
            // Any parse or handler error is printed and swallowed, so no callback is answered for
            // it.
            e.printStackTrace();
        }
    }

    /**
     * Writes the static field, so every instance sees the same signed-in account.
     */
    public void setHuaweiIdInfo(AuthHuaweiId huaweiIdInfo) {
        JalverenSDKImpl.huaweiIdInfo = huaweiIdInfo;
    }

    /**
     * This fetches the current player, reports ENTERGAME, then asks the server at
     * JALVEREN_STRONGAUTH_URL_KEY to check the signed player data before reporting login success.
     */
    private void currentPlayerInfo(final Activity activity) {
        // Uses the stored activity to build the players client that both the player lookup and the
        // ENTERGAME event go through.
        final PlayersClient playersClient = Games.getPlayersClient(activity);
        Task<Player> playerTask = playersClient.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(final Player player) {
                Log.i(TAG, "currentPlayerInfo getPlayerInfo Success, player info: "
                        + player.toString());

                // The manifest value may carry an "appid=" prefix, which is stripped: "appid=123"
                // becomes "123".
                String appId = PUHWDeviceUtils.getMetaData(activity, HuaWeiManifestHolder.HUAWEI_APP_ID);
                appId = appId.replace("appid=", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", appId);
                // The sign timestamp, player id, level and player sign are sent to the server as
                // they are, for it to verify.
                jsonObject.put("ts", player.getSignTs());
                jsonObject.put("playerId", player.getPlayerId());
                // playerId is stored before the server answers, so onPause and onResume use it
                // even if verification later fails.
                playerId = player.getPlayerId();
                jsonObject.put("playerLevel", player.getLevel());
                jsonObject.put("playerSSign", player.getPlayerSign());
                // Re-arms the one-time account-switch logout for this login.
                isChangeAccount = true;

                // The post body holds service=huaweiCheck and dataInfo, which is the JSON above
                // URL-encoded as UTF-8.
                Map<String, String> params = new HashMap<String, String>();
                params.put("service", "huaweiCheck");
                try {
                    String data = jsonObject.toJSONString();
                    params.put("dataInfo", URLEncoder.encode(data, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());

                // ENTERGAME is reported alongside the server check, and transactionId is set
                // whenever it answers, whatever the login outcome.
                Task<String> task = playersClient.submitPlayerEvent(
                        player.getPlayerId(), UUID.randomUUID().toString(), "ENTERGAME");
                task.addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String jsonRequest) {
                        transactionId = JSON.parseObject(jsonRequest).getString("transactionId");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
                // The verification address comes from the manifest meta-data, not from argData.
                String url = PUHWDeviceUtils.getMetaData(activity, "JALVEREN_STRONGAUTH_URL_KEY");
                Log.i(TAG, "url: " + url);
                HttpReqWrapper.getInstance().httpPostRequest(activity, url, params, new HttpReq.Callback() {
                    @Override
                    public void onSuccess(final String data) {
                        Log.w(TAG, "服务端返回所有数据---->" + data);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            //返回成功的code值为0
                            int canCode = jsonObject.getInteger("code");
                            // Only code 0 counts as success; the login result is built from the
                            // Player object, with nickname, Huawei channel id and player id, not
                            // from the server's data.
                            if (canCode == 0) {
                                String resultData = jsonObject.getString("data");
                                JSONObject userInfo = JSONObject.parseObject(resultData);
                                //成功后返回的结果
                                JSONObject obj = new JSONObject();
                                obj.put("loginTypeTag", "thirdLogin");
                                obj.put("nickname", player.getDisplayName());
                                obj.put("channelId", ConstantsConfig.CHANNELID_HUAWEI);
                                obj.put("userID", player.getPlayerId());
                                loginCallBack.onResult(new ResultBase(0, obj));
                            } else {
                                Log.w(TAG, "服务器获取数据失败---->" + data);
                                loginCallBack.onResult(new ResultBase(1, "登录失败"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON or lacks code ends up here and is reported
                            // as a failed login.
                            e.printStackTrace();
                            loginCallBack.onResult(new ResultBase(1, "登录失败"));
                        }
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        loginCallBack.onResult(new ResultBase(1, "登录失败"));
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }, true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are reported to loginCallBack as a failed login.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e(TAG, "currentPlayerInfo getPlayerInfo failed, status: " + apiException.getStatusCode());
                    loginCallBack.onResult(new ResultBase(1, "登录失败"));
                }
            }
        });
    }

    /**
     * A null intent returns at once without answering loginCallBack.
     */
    private void handleSignInResult(final Activity activity, Intent data) {
        if (data == null) {
            return;
        }
        // Parses the sign-in outcome carried in the intent from the sign-in screen.
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // 处理成功后逻辑
                Log.i(TAG, "sign in success.");

                if (getHuaweiIdInfo() != null) {
                    huaweiIdInfo = null;
                }
                // The new account is stored before the player is fetched, because onResume uses a
                // non-null huaweiIdInfo to decide whether to look for an account switch.
                setHuaweiIdInfo(authHuaweiId);
                currentPlayerInfo(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //处理失败逻辑
                Log.e(TAG, "parseAuthResultFromIntent failed");
                // Clearing the account stops onResume from checking the player until the next
                // successful sign-in.
                huaweiIdInfo = null;
            }
        });
    }

    /**
     * Checks, with a new IapClient, that in-app payments can run; success moves on to
     * queryProducts whatever the return code is, and on failure only status 60050 with a
     * resolution leads to any action.
     */
    private void isEnvReady(final Activity activity, final String point, final String orderNo) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.e(TAG, result.getReturnCode() + "result.getReturnCode()");
                queryProducts(activity, point, orderNo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.e(TAG, status.getStatusCode() + "status");
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                // A SendIntentException here is ignored, so the purchase just
                                // stops.
                                status.startResolutionForResult(activity, ISENVREADY);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                    }
                }
            }
        });
    }

    /**
     * Looks up the consumable product through mClient; a null result or empty list stops the
     * purchase with only a log, and payCallBack is not answered.
     */
    private void queryProducts(final Activity activity, String category, final String orderNo) {
        List<String> productIds = new ArrayList<>();
        // The "point" value from pay is used as the product id. Exactly one id is queried.
        productIds.add(category);
        IapRequestHelper.obtainProductInfo(mClient, productIds,
                IapClient.PriceType.IN_APP_CONSUMABLE, new IapApiCallback<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        Log.i(TAG, "obtainProductInfo, success");
                        if (result != null && result.getProductInfoList() != null) {
                            List<ProductInfo> consumableProducts = result.getProductInfoList();
                            if (consumableProducts != null && consumableProducts.size() > 0) {
                                getBuyIntentWithPrice(consumableProducts, activity, orderNo);
                            } else {
                                Log.i(TAG, "point error");
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.e(TAG, "obtainProductInfo: " + e.getMessage());
                    }
                });
    }

    /**
     * Uses only the first product returned and creates its purchase intent with orderNo; the
     * returned status is launched with request code 4002 so onActivityResult sends the outcome to
     * handlePayResult.
     */
    private void getBuyIntentWithPrice(List<ProductInfo> consumableProducts, final Activity activity, final String orderNo) {
        ProductInfo productInfo = consumableProducts.get(0);
        IapRequestHelper.createPurchaseIntent(mClient, productInfo.getProductId(),
                IapClient.PriceType.IN_APP_CONSUMABLE, orderNo,
                new IapApiCallback<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Status status = result.getStatus();
                        if (status == null) {
                            Log.e(TAG, "status is null");
                        } else {
                            // A status without a resolution is handled inside IapRequestHelper;
                            // this class only passes the activity, status and request code.
                            IapRequestHelper.startResolutionForResult(activity, status, 4002);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            Log.e(TAG, "pay error:" + returnCode);
                            switch (returnCode) {
                                case 60051:
                                    // Query whether the user has an unfinished order.
                                    queryPurchases(activity, null);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Other external errors
                            Log.e(TAG, "pay other error:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Parses the purchase outcome with a new IapClient and branches on its return code.
     */
    private void handlePayResult(Activity activity, Intent data) {
        PurchaseResultInfo purchaseIntentResult = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseIntentResult.getReturnCode()) {
            // DEFAULT_VALUE and 60051 both re-query owned purchases, so a purchase that already
            // exists is delivered through queryPurchases.
            case DEFAULT_VALUE:
            case 60051:
                queryPurchases(activity, null);
                break;

            case 0:
                // Resets the counter so this purchase gets the full MAX_TIMES server
                // notifications.
                orderConfirmNum = 0;
                deliverProduct(activity, purchaseIntentResult.getInAppPurchaseData(), purchaseIntentResult.getInAppDataSignature());
                break;

            case 60000:
                //用户取消
                payCallBack.onResult(new ResultBase(1, "pay cancel;"));
                break;
            default:
                break;
        }
    }

    /**
     * Upper bound on server notifications per delivery: after a reset to 0, posts one to three are
     * sent and a fourth call stops.
     */
    private static final int MAX_TIMES = 3;

    /**
     * Verifies the purchase signature with publicKey, reads the token and product id, notifies the
     * server at notifyUrl, and consumes the purchase only when the server answers code 0;
     * otherwise it calls itself again until MAX_TIMES is reached.
     */
    private void deliverProduct(final Activity activity, final String inAppPurchaseDataStr, final String inAppPurchaseDataSignature) {
        boolean isSuccess = IAPSupport.doCheck(inAppPurchaseDataStr, inAppPurchaseDataSignature, publicKey);
        if (isSuccess) {
            String productId = "";
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);

                // A purchase whose state is not 0 is neither reported to the server nor consumed.
                if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                    return;
                }
                purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                productId = inAppPurchaseDataBean.getProductId();
            } catch (JSONException e) {
                Log.e(TAG, "delivery:" + e.getMessage());
            }
            // Trace: after a reset, the first call makes this 1 and posts; two server failures
            // raise it to 2 and 3; a third failure raises it to 4, and the method stops without
            // consuming.
            orderConfirmNum++;
            // The static purchaseToken is overwritten by the next delivery before this post answers.
            final String token = purchaseToken;
            if (orderConfirmNum <= MAX_TIMES) {
                Log.e(TAG, "getStatus:orderConfirmNum == " + orderConfirmNum);
                HashMap<String, String> params = new HashMap<>();
                // 填写自己的企业产品ID
                params.put("productId", productId);
                // 构造你得到的订单信息
                params.put("purchaseToken", purchaseToken);
                // 填写开发者自己的订单号
                params.put("orderNo", orderNum);
                Log.e(TAG, "params == " + params.toString());
                HttpUtil.post(notifyUrl, params, new HttpUtil.Callback() {
                    @Override
                    public void onResult(int code, String msg) {
                        Log.e(TAG, "getStatus:code ==" + code + "msg ==" + msg);
                        // code is HttpUtil's transport result and the body's code is the server's
                        // own answer; both must be 0 before the purchase is consumed.
                        if (code == 0) {
                            try {
                                //(JSONObject 是 fastjson 库的一个 API)把msg消息体里面的code数据解析出来并且转换成整型
                                int msgCode = JSONObject.parseObject(msg).getIntValue("code");
                                if (msgCode == 0) {
                                    IapRequestHelper.consumeOwnedPurchase(mClient, token);
                                } else {
                                    deliverProduct(activity, inAppPurchaseDataStr, inAppPurchaseDataSignature);
                                }
                            } catch (Exception e) {
                                // A body that cannot be parsed is only logged and not retried, so
                                // the purchase stays owned until a later queryPurchases.
                                Log.e(TAG, "getStatus:e ==" + e.toString());
                            }
                        } else {
                            deliverProduct(activity, inAppPurchaseDataStr, inAppPurchaseDataSignature);
                        }
                    }
                });
            }
        } else {
            // A failed signature check neither notifies the server nor consumes, so the purchase
            // stays owned.
            Log.e(TAG, "delivery:验签失败");
        }
    }

    /**
     * Lists owned consumable purchases page by page and passes each one to deliverProduct; a
     * non-empty continuation token starts the next page recursively.
     */
    private void queryPurchases(final Activity activity, final String continuationToken) {
        // This overwrites the notifyUrl that pay derived. deliverProduct posts to whichever
        // value was written last.
        notifyUrl = PUHWDeviceUtils.getMetaData(activity, "PAY_URL_KEY");
        IapRequestHelper.obtainOwnedPurchases(mClient, IapClient.PriceType.IN_APP_CONSUMABLE,
                continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Obtain the order information if the operation is successful.
                        if (result == null) {
                            Log.e(TAG, "obtainOwnedPurchases result is null");
                        } else {
                            Log.i(TAG, "obtainOwnedPurchases, success");
                            if (result.getInAppPurchaseDataList() != null) {
                                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                                List<String> inAppSignature = result.getInAppSignature();

                                // Data and signatures are paired by index, so both lists must be
                                // the same length; the counter is reset before each item, and all
                                // of their asynchronous retries share it.
                                for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                    String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                    String inAppPurchaseDataSignature = inAppSignature.get(i);
                                    orderConfirmNum = 0;
                                    deliverProduct(activity, inAppPurchaseData, inAppPurchaseDataSignature);
                                }
                            }
                            // If continuationToken is not null, call this method again to obtain more information.
                            if (!TextUtils.isEmpty(result.getContinuationToken())) {
                                // Each page is fetched only after the previous page's items have
                                // been handed to deliverProduct.
                                queryPurchases(activity, result.getContinuationToken());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.e(TAG, "obtainOwnedPurchases, type=" + IapClient.PriceType.IN_APP_CONSUMABLE + ", " + e.getMessage());
                    }
                });
    }

    /**
     * Asks the app update service whether a newer version exists; the answer arrives in
     * UpdateCallBack.
     */
    public void checkUpdate(Activity context) {
        AppUpdateClient client = JosApps.getAppUpdateClient(context);
        UpdateCallBack callBack = new UpdateCallBack(context);
        client.checkAppUpdate(context, callBack);
    }

    /**
     * Shows the update dialog for the given info, passing isForce straight to showUpdateDialog.
     */
    private static void checkUpdatePop(Activity context, ApkUpgradeInfo info,
                                       boolean isForce) {
        AppUpdateClient client = JosApps.getAppUpdateClient(context);
        client.showUpdateDialog(context, info, isForce);
    }

    /**
     * Keeps the activity so the dialog can be shown when the asynchronous check answers.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private Activity context;

        private UpdateCallBack(Activity context) {
            this.context = context;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // status, failcause and failreason are only logged; whether a dialog appears
                // depends only on update info being present in the intent.
                int status = intent.getIntExtra("status", -1);
                int rtnCode = intent.getIntExtra("failcause", -1);
                String rtnMessage = intent.getStringExtra("failreason");
                Log.e(TAG, "checkUpdate  ||  status == " + status + "||rtnCode == " + rtnCode + "||rtnMessage == " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                    // A compulsory flag of 0 shows the dialog with isForce false, and any other
                    // value shows it with isForce true.
                    if (apkUpgradeInfo.getIsCompulsoryUpdate_() == 0) {
                        checkUpdatePop(context, apkUpgradeInfo, false);
                    } else {
                        checkUpdatePop(context, apkUpgradeInfo, true);
                    }
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {
        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }
}

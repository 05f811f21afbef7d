/*
 * Builds HMS IAP requests and turns each returned Task into calls on an IapApiCallback. Every
 * request method fills in its request, passes the client's Task to handOn and returns at once, so
 * the outcome arrives later through the callback. Consuming a purchase reports only to the log,
 * and resolution screens answer through the activity's onActivityResult.
 */
package com.selletia.sdk.impl.hw;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * 华为支付请求工具类: 构造请求, 把结果交给 IapApiCallback.
 */
public class IapRequestHelper {
    private static final String TAG = "pu_IapRequestHelper";

    /**
     * The continuation token selects which page of owned purchases is listed.
     */
    public static void obtainOwnedPurchases(IapClient client, int type, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        handOn(client.obtainOwnedPurchases(req), callback);
    }

    public static void obtainProductInfo(IapClient client, List<String> productIds, int type,
                                         IapApiCallback<ProductInfoResult> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(type);
        req.setProductIds(productIds);
        handOn(client.obtainProductInfo(req), callback);
    }

    public static void createPurchaseIntent(IapClient client, String productId, int type, String developerPayload,
                                            IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(type);
        // Whatever string the caller uses as the payload, such as an order number, goes into the
        // request unchanged.
        req.setDeveloperPayload(developerPayload);
        handOn(client.createPurchaseIntent(req), callback);
    }

    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // The caller gets no outcome from this method; success and failure are only logged, so
        // nothing downstream learns whether the token was consumed.
        handOn(client.consumeOwnedPurchase(req), new IapApiCallback<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i(TAG, "consumeOwnedPurchase success");
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "consumeOwnedPurchase fail: " + e.getMessage());
            }
        });
    }

    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        // Without a resolution there is no screen to start, so the only effect is a log line.
        if (status == null || !status.hasResolution()) {
            Log.e(TAG, "status has no resolution");
            return;
        }
        try {
            // The screen's answer comes back to the activity's onActivityResult with reqCode, and
            // MainActivity forwards it to the channel SDK.
            status.startResolutionForResult(activity, reqCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Both listeners are attached to the same task, so success feeds onSuccess and failure feeds
     * onFail.
     */
    private static <T> void handOn(Task<T> task, final IapApiCallback<T> callback) {
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }
}

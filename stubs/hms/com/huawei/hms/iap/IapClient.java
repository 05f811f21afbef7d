/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing that answers unpaid: the pay screen's result is a cancel, unless a test's own call to
 * setPaidPurchase gave the purchase it pays. A paid purchase stays owned until it is consumed.
 */
public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    /** The action of the HMS pay screen. */
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    private static final int PAGE_SIZE = 2;
    /**
     * Static, so owned purchases outlive each client and each test in this JVM until consumed; HMS
     * Core keeps them per signed-in account.
     */
    private static final List<String[]> owned = new ArrayList<>();
    private static String[] paid;

    /** Tests only: the next pay screen pays with this purchase data and its signature. */
    public static void setPaidPurchase(String inAppPurchaseData, String signature) {
        paid = new String[]{inAppPurchaseData, signature};
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            Intent signIn = new HuaweiIdAuthService().getSignInIntent();
            return Task.failure(new IapApiException(new Status(60050, signIn)));
        }
        return Task.success(new IsEnvReadyResult(0));
    }

    /**
     * Every requested id comes back as a product with only its id set, unlike HMS Core, which
     * returns the app's configured products.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            products.add(new ProductInfo(productId));
        }
        return Task.success(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (String[] purchase : owned) {
            if (req.getProductId().equals(field(purchase[0], "productId"))) {
                return Task.failure(new IapApiException(new Status(60051)));
            }
        }
        Intent pay = new Intent(ACTION_PAY).putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(0, pay)));
    }

    /**
     * The intent is ignored here: the result comes from setPaidPurchase, or is the unpaid code,
     * whereas HMS Core reads it from the pay screen's returned intent.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (paid == null) {
            return new PurchaseResultInfo(60000, null, null);
        }
        String[] purchase = paid;
        paid = null;
        owned.add(purchase);
        return new PurchaseResultInfo(0, purchase[0], purchase[1]);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        int from = req.getContinuationToken() == null ? 0 : Integer.parseInt(req.getContinuationToken());
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (int i = from; i < owned.size() && i < from + PAGE_SIZE; i++) {
            data.add(owned.get(i)[0]);
            signatures.add(owned.get(i)[1]);
        }
        String next = from + PAGE_SIZE < owned.size() ? String.valueOf(from + PAGE_SIZE) : null;
        return Task.success(new OwnedPurchasesResult(data, signatures, next));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String[] purchase : owned) {
            if (req.getPurchaseToken().equals(field(purchase[0], "purchaseToken"))) {
                owned.remove(purchase);
                Log.i("HMS", "consumed " + req.getPurchaseToken());
                return Task.success(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(new IapApiException(new Status(60052)));
    }

    private static String field(String inAppPurchaseData, String name) {
        try {
            return new org.json.JSONObject(inAppPurchaseData).optString(name);
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}

/*
 * Helpers for Huawei in-app payment. doCheck verifies a SHA-256 RSA signature over purchase
 * content using a Base64-encoded X.509 public key. createGetBuyIntentWithPriceReq builds a
 * price-based purchase request with a fixed CNY currency and CN country, and it carries the
 * caller's order number. The two methods share no state.
 */
package com.selletia.sdk.impl.hw;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 *  华为支付工具类
 */
public class IAPSupport {
    private static final String TAG = "pu_JalverenSDKImpl";
    //签名算法
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * verify IAP signature.
     *
     * @param content   Original JSON string.
     * @param sign      signature.
     * @param publicKey Public key.
     * @return Check the result. true means to pass the inspection.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Every failure path leaves this false: an empty key or any caught exception.
        boolean isOK = false;
        if (TextUtils.isEmpty(publicKey)) {
            Log.e(TAG, "publicKey is null");
        } else {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // The key must be Base64 of an X.509 SubjectPublicKeyInfo. Malformed Base64 makes
                // decode throw IllegalArgumentException, which none of these catch blocks handles.
                byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
                // 验证数字签名的数字签名算法
                signature.initVerify(pubKey);
                // The content is hashed as UTF-8 bytes, so the signer must have used the same
                // encoding; a null content throws NullPointerException, which is not caught.
                signature.update(content.getBytes("utf-8"));
                isOK = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
            } catch (InvalidKeySpecException e) {
                Log.e(TAG, "doCheck InvalidKeySpecException" + e);
            } catch (InvalidKeyException e) {
                Log.e(TAG, "doCheck InvalidKeyException" + e);
            } catch (SignatureException e) {
                Log.e(TAG, "doCheck SignatureException" + e);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
            }
        }
        return isOK;
    }

    /**
     * The amount string is passed through unchecked, so its format must already be what the
     * payment service expects.
     */
    public static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq(String itemName, String money, String orderNo) {
        PurchaseIntentWithPriceReq mPurchaseIntentWithPriceReq = new PurchaseIntentWithPriceReq();
        mPurchaseIntentWithPriceReq.setCurrency("CNY");//商品币种 人民币
        mPurchaseIntentWithPriceReq.setDeveloperPayload(orderNo);//开发者支持字段 传入订单号
        mPurchaseIntentWithPriceReq.setPriceType(0);//价格类型
        mPurchaseIntentWithPriceReq.setSdkChannel("1");//sdk渠道
        mPurchaseIntentWithPriceReq.setProductName(itemName);//商品名称
        mPurchaseIntentWithPriceReq.setAmount(money);//商品价格
        // The product id is the current time in milliseconds, so two requests built in the same
        // millisecond get the same id.
        mPurchaseIntentWithPriceReq.setProductId(String.valueOf(System.currentTimeMillis()));
        mPurchaseIntentWithPriceReq.setServiceCatalog("X38");//服务目录
        mPurchaseIntentWithPriceReq.setCountry("CN");//国家码
        return mPurchaseIntentWithPriceReq;
    }
}

/*
 * Robolectric tests of the pay flow through the bridge, signed with the test's own RSA key pair so
 * that the SDK's signature check can be made to pass or fail on purpose. Each test starts the app
 * through AppHarness and usually initializes and logs in. It then pays or leaves purchases owned,
 * and judges the outcome by the page result, the posts the GameServer received and which purchases
 * remain owned.
 */
package com.melvenex.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.jalveren.gamesdk.constants.ParamKey;
import com.selletia.sdk.impl.config.HuaWeiManifestHolder;
import com.selletia.sdk.impl.hw.IAPSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppHarness {
    /**
     * The key pair is static so the slow 2048-bit generation happens once and every test signs
     * with the same pair.
     */
    private static KeyPair keys;

    /** The test's own key pair: its public key goes into the app's meta-data, then the SDK starts. */
    private void initWithPayKey() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        // The package's meta-data bundle is edited in place, so every later meta-data read in this
        // test sees the key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(HuaWeiManifestHolder.HUAWEI_PAY_PUBLIC_KEY, publicKey());
        call(ParamKey.INIT, "");
    }

    private static String publicKey() {
        // The encoded form of an RSA public key is X.509, sent here as standard Base64.
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    private static String sign(String content) throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        // Signs the UTF-8 bytes with SHA-256 and RSA; the Base64 result is what travels alongside
        // the purchase data.
        signature.update(content.getBytes("utf-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String purchase(String productId, String token) {
        // Values are inserted without escaping, so product ids and tokens must not contain quotes.
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}";
    }

    /** A purchase of the test's own, paid at the HMS pay screen and left owned. */
    private void own(String data) throws Exception {
        IapClient.setPaidPurchase(data, sign(data));
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(new Intent());
    }

    private void pay(String point, String orderNo) {
        String itemName = Base64.getEncoder().encodeToString("钻石".getBytes());
        // The notify URL points at the local GameServer's port, and the item name is sent
        // Base64-encoded.
        call(ParamKey.PAY, "{\"itemPrice\":6,\"orderNo\":\"" + orderNo + "\",\"notifyUrl\":\"http://localhost:"
                + gameserver.GameServer.PORT + "/puhuaWeiNotify\",\"point\":\"" + point + "\",\"itemName\":\"" + itemName + "\"}");
    }

    private void initAndLogin() throws Exception {
        initWithPayKey();
        login(new AuthHuaweiId("player-1", "Alice", 20));
        awaitPageResult(ParamKey.LOGIN);
        // Posts made during init and login are cleared so that assertions index from the first pay
        // post.
        server.received.clear();
    }

    /** Pays at the HMS pay screen, which answers with this purchase, or cancelled when it is null. */
    private Intent payAtScreen(String point, String orderNo, String data, String signature) {
        if (data != null) {
            // The signature is set exactly as given, which lets a test pair purchase data with a
            // signature over something else.
            IapClient.setPaidPurchase(data, signature);
        }
        pay(point, orderNo);
        // Request code 4002 and the pay action identify the pay screen.
        return answerScreen(IapClient.ACTION_PAY, 4002, new Intent());
    }

    @Test
    public void paidPurchaseIsCheckedPostedAndConsumed() throws Exception {
        initAndLogin();
        String data = purchase("p1", "token-1");
        Intent payScreen = payAtScreen("p1", "order-1", data, sign(data));
        // The order number reaches the pay screen as the developer payload.
        assertEquals("order-1", payScreen.getStringExtra("developerPayload"));

        // Waiting until nothing is owned gives delivery time to finish before the posts are read.
        awaitTrue(() -> ownedPurchases().isEmpty());
        Map<String, String> post = server.received.get(0);
        assertEquals("/huaweiAccessTokenOrder", post.get("path"));
        assertEquals("p1", post.get("productId"));
        assertEquals("token-1", post.get("purchaseToken"));
        assertEquals("order-1", post.get("orderNo"));
    }

    @Test
    public void payThatIsCancelledOrMalformedOrBadlySignedDeliversNothing() throws Exception {
        initAndLogin();
        payAtScreen("p2", "order-2", null, null);
        JSONObject cancelled = awaitPageResult(ParamKey.PAY);
        // A cancelled payment reaches the page as code 1 with "pay cancel;".
        assertEquals(1, cancelled.getIntValue("code"));
        assertEquals("pay cancel;", cancelled.getString("data"));

        forgetPageResult();
        // Argument JSON that does not parse gives neither a page result nor a pay screen.
        call(ParamKey.PAY, "{itemPrice:");
        assertNull(pageResult());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The signature covers a purchase with a different token, so the check fails: nothing is
        // posted and the purchase stays owned.
        payAtScreen("p3", "order-3", purchase("p3", "token-3"), sign(purchase("p3", "other")));
        settle();
        assertTrue(server.received.isEmpty());
        assertEquals(1, ownedPurchases().size());
    }

    @Test
    public void refusedDeliveryIsPostedThreeTimesAtMost() throws Exception {
        initAndLogin();
        // The game server refuses an order notice without a productId.
        String data = purchase("", "token-4");
        // The purchase itself is validly signed; only the server's answer fails.
        payAtScreen("p4", "order-4", data, sign(data));
        // Delivery is tried three times; settle then shows there is no fourth post, and the
        // unconsumed purchase stays owned.
        awaitTrue(() -> server.received.size() == 3);
        settle();
        assertEquals(3, server.received.size());
        assertEquals(1, ownedPurchases().size());
    }

    @Test
    public void ownedPurchasesAreRedeliveredOverEveryPage() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Three purchases are owned before INIT, more than the two the harness says fit on one
            // page, so redelivery must reach a second page.
            own(purchase("p" + i, "owned-" + i));
        }
        initWithPayKey();
        // INIT alone redelivers the purchases, and each goes to the order-notify path rather than
        // the access-token path that a fresh payment uses.
        awaitTrue(() -> ownedPurchases().isEmpty());
        assertEquals(3, server.received.size());
        for (Map<String, String> post : server.received) {
            assertEquals("/huaweiOrderNotify", post.get("path"));
        }
    }

    @Test
    public void payForAnOwnedProductRedeliversIt() throws Exception {
        initAndLogin();
        own(purchase("p5", "owned-5"));
        pay("p5", "order-5");
        // Paying for a product that is already owned opens no pay screen; the owned purchase is
        // delivered with its own token instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        awaitTrue(() -> ownedPurchases().isEmpty());
        assertEquals("owned-5", server.received.get(0).get("purchaseToken"));
        assertEquals("/huaweiOrderNotify", server.received.get(0).get("path"));
    }

    @Test
    public void doCheckAcceptsOnlyAGoodSignatureUnderAKey() throws Exception {
        initWithPayKey();
        String data = purchase("p6", "token-6");
        // A signature over other content is rejected, and so is an empty key.
        assertTrue(IAPSupport.doCheck(data, sign(data), publicKey()));
        assertFalse(IAPSupport.doCheck(data, sign(data + " "), publicKey()));
        assertFalse(IAPSupport.doCheck(data, sign(data), ""));
    }

    @Test
    public void pricedPurchaseRequestCarriesTheOrder() {
        // The product name, amount and order number go into the request as given, so "600" stays a
        // string.
        PurchaseIntentWithPriceReq req = IAPSupport.createGetBuyIntentWithPriceReq("钻石", "600", "order-7");
        assertEquals("钻石", req.getProductName());
        assertEquals("600", req.getAmount());
        assertEquals("order-7", req.getDeveloperPayload());
    }
}

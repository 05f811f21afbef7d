/*
 * Drives one session in the order a page would: INIT, login, certification and a payment,
 * answering the pay screen itself and asserting nothing.
 */
package com.melvenex.plane;

import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.jalveren.gamesdk.constants.ParamKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app run in its host here (README, "Start"): the page's calls and the HMS screens' answers;
 * every result that reaches the page and the SDK's log are printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppHarness {

    @Test
    public void run() {
        // Sends every captured log line to standard output as it is written.
        ShadowLog.stream = System.out;
        call(ParamKey.INIT, "");
        login(new AuthHuaweiId("player-1", "Alice", 20));
        awaitPageResult(ParamKey.LOGIN);
        call(ParamKey.CERTIFICATION, "");
        // The notify URL points at GameServer.PORT on localhost, the port the local GameServer
        // listens on.
        call(ParamKey.PAY, "{\"itemPrice\":6,\"orderNo\":\"order-1\",\"notifyUrl\":\"http://localhost:18080/puhuaWeiNotify\","
                + "\"point\":\"diamond-60\",\"itemName\":\"6ZK755+z\"}");
        // With no setPaidPurchase call, IapClient.parsePurchaseResultInfoFromIntent reports this
        // answer as unpaid whatever the intent holds.
        answerScreen(IapClient.ACTION_PAY, 4002, new Intent());
        pageResult();
    }
}

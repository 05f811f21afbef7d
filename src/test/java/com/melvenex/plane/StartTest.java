package com.melvenex.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.constants.ParamKey;
import com.selletia.sdk.impl.HuaweiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void appStartsWithThePageJoinedToTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuaweiApplication);
        assertTrue(ShadowLog.getLogsForTag("pu_huawei").stream().anyMatch(log -> log.msg.equals("init ok")));
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

        call(ParamKey.INIT, "");
        JSONObject result = pageResult();
        assertEquals(ParamKey.INIT, result.getString("key"));
        assertEquals(0, result.getIntValue("code"));
        assertEquals("SDK INIT 成功", result.getString("data"));
    }
}

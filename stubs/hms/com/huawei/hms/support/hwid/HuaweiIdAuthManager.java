/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/** Keeps the signed-in account: the one the sign-in screen's result Intent carries. */
public class HuaweiIdAuthManager {
    /** The extra of the sign-in screen's result Intent that carries the AuthHuaweiId. */
    public static final String EXTRA_AUTH_ACCOUNT = "com.huawei.hms.account.AUTH_ACCOUNT";
    private static AuthHuaweiId authResult;

    /**
     * The activity and params are ignored here, unlike HMS, whose service uses them for the
     * sign-in.
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        Object account = data == null ? null : data.getSerializableExtra(EXTRA_AUTH_ACCOUNT);
        if (!(account instanceof AuthHuaweiId)) {
            return Task.failure(new ApiException(new Status(2001)));
        }
        authResult = (AuthHuaweiId) account;
        return Task.success(authResult);
    }

    public static AuthHuaweiId getAuthResult() {
        return authResult;
    }

    /** Tests only: another HMS account signs in, or (null) nobody is signed in. */
    public static void setAuthResult(AuthHuaweiId account) {
        authResult = account;
    }
}

/*
 * Wraps HttpReq so that a modal, non-cancelable loading dialog covers the request when showLoading
 * is true. The dialog is built and shown on the calling thread, because HttpReq runs onStart
 * there, so calls that show loading must come from the main thread.
 */
package com.jalveren.gamesdk.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;

/**
 * HttpReq 的封装: 可在请求期间显示加载框.
 */
public class HttpReqWrapper {

    private static final HttpReqWrapper INSTANCE = new HttpReqWrapper();

    public static HttpReqWrapper getInstance() {
        return INSTANCE;
    }

    public void httpPostRequest(Context context, String url, Map<String, String> params,
                                final HttpReq.Callback callback, boolean showLoading) {
        final ProgressDialog loading = showLoading ? new ProgressDialog(context) : null;
        HttpReq.post(url, params, new HttpReq.Callback() {
            @Override
            public void onStart() {
                if (loading != null) {
                    loading.setMessage("加载中...");
                    loading.setCancelable(false);
                    loading.show();
                }
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int code, String desc) {
                callback.onFail(code, desc);
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed after onSuccess or onFail and before the caller's
                // onFinish; the isShowing check skips a dialog that is already gone.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                callback.onFinish();
            }
        });
    }
}

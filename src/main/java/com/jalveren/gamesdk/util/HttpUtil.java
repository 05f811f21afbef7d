/*
 * Reduces HttpReq to one result callback on the main thread. Success gives code 0 and the response
 * body. Failure gives the HTTP status, or -1 when no status was read, together with the error
 * message.
 */
package com.jalveren.gamesdk.util;

import java.util.Map;

/**
 * 简单 POST: 成功时 onResult(0, 返回内容), 失败时 onResult(非0, 错误信息).
 */
public class HttpUtil {

    public interface Callback {
        void onResult(int code, String msg);
    }

    public static void post(String url, Map<String, String> params, final Callback callback) {
        HttpReq.post(url, params, new HttpReq.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                callback.onResult(0, data);
            }

            @Override
            public void onFail(int code, String desc) {
                callback.onResult(code, desc);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

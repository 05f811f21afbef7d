/*
 * Sends one form-encoded POST on a new thread and reports back on the main thread. onStart runs
 * synchronously on the caller's thread before the worker thread starts. Afterwards exactly one of
 * onSuccess or onFail runs, followed by onFinish, and all of these are posted to the main looper.
 */
package com.jalveren.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次表单 POST 请求: 在子线程执行, 回调在主线程.
 */
public class HttpReq {

    private static final String TAG = "HttpReq";
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10000;

    public interface Callback {
        void onStart();

        void onSuccess(String data);

        void onFail(int code, String desc);

        void onFinish();
    }

    public static void post(final String url, final Map<String, String> params, final Callback callback) {
        // The handler is bound to the main looper whatever the calling thread is, so results
        // always arrive on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 when the request fails before any response code is read.
                int code = -1;
                String body = null;
                String desc;
                try {
                    StringBuilder form = new StringBuilder();
                    // Pairs follow the map's iteration order, and a null value is sent as empty;
                    // for example {a="x y", b=null} becomes a=x+y&b=.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("utf-8"));
                    out.close();
                    code = conn.getResponseCode();
                    desc = conn.getResponseMessage();
                    // Only status 200 reads a body. Any other status, such as 404, leaves body
                    // null and so reports onFail(404, response message).
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("utf-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "post " + url + " failed: " + e);
                    desc = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String resultBody = body;
                final String resultDesc = desc;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body is the only sign of failure; an empty 200 response still
                        // counts as success, with "".
                        if (resultBody != null) {
                            callback.onSuccess(resultBody);
                        } else {
                            callback.onFail(resultCode, resultDesc);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}

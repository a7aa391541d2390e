/*
 * Sends asynchronous GET requests through one shared OkHttpClient, which is either created lazily
 * on first use or supplied from outside.
 */
package com.netease.kchatsdk.network;

import com.netease.kchatsdk.util.LogUtil;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Http {
    private static final String TAG = LogUtil.makeLogTag(Http.class);
    private static OkHttpClient sOkHttpClient = null;

    public static void enqueueRequest(String url, Callback responseCallback) {
        // A null callback, or a url that Url.verifyURL rejects, drops the request with no callback
        // and no log.
        if (null != responseCallback && Url.verifyURL(url)) {
            LogUtil.i(TAG, "enqueueRequest:" + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = OkHttp3Instrumentation.newCall(Http.getOkHttpClient(), request);
            // enqueue runs the request off the calling thread and reports through the callback on
            // an OkHttp worker thread.
            call.enqueue(responseCallback);
        }
    }

    public static OkHttpClient getOkHttpClient() {
        if (null == sOkHttpClient) {
            synchronized (OkHttpClient.class) {
                if (null == sOkHttpClient) {
                    sOkHttpClient = new OkHttpClient();
                }
            }
        }

        return sOkHttpClient;
    }

    /**
     * Replaces the shared client for later requests; passing null makes the next getOkHttpClient
     * call build a fresh default client.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }
}

/*
 * Fetches an IP-info resource asynchronously over OkHttp and hands the response body text to the
 * subclass's finish method. getIpInfo enqueues the call with one shared callback, and both its
 * failure and response paths end in finish(result). finish is invoked on OkHttp's callback thread,
 * not on the caller's thread.
 */
package com.netease.epay.sdk.datac;


import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SoldierQueryIp {

    private static final String QUERY_IP_URL = "https://iptool.example/info.js";

    /**
     * Kept across calls: a failed or unsuccessful request passes on whatever an earlier call
     * stored, or null if none has succeeded.
     */
    private String result = null;

    private Callback queryIpCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            finish(result);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    result = response.body().string();
                    System.out.println(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs for both successful and error responses, so the body is released before
                // finish is called.
                response.body().close();
            }
            finish(result);
        }
    };

    abstract void finish(String ip);

    public void getIpInfo(OkHttpClient vClient) {
        vClient.newCall(new Request.Builder().url(QUERY_IP_URL).build()).enqueue(queryIpCallback);
    }

}

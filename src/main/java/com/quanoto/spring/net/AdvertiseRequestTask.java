package com.quanoto.spring.net;

import com.alibaba.fastjson.JSON;
import com.quanoto.common.network.ApiClient;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.advertise.SplashAdvertise;

/**
 * Asks for the splash advert ("/openad", the request DownloadAdvertiseService makes for the same
 * advert) and hands its body to the callback as a SplashAdvertise; a refused or unreadable answer goes
 * to onError. The answer comes on the main thread.
 */
public class AdvertiseRequestTask implements Runnable {

    private final ResponseCallbacks.ResultCallback callback;

    public AdvertiseRequestTask(ResponseCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new ApiClient().requestGet("/openad", null, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(org.json.JSONObject body) {
                SplashAdvertise advertise;
                try {
                    advertise = JSON.parseObject(body.toString(), SplashAdvertise.class);
                } catch (Exception e) {
                    callback.onError(-90002, e.getMessage());
                    return;
                }
                callback.onSuccess(advertise);
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(code, description);
            }
        });
    }
}

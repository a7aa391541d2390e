package com.quanoto.spring.helper;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

/**
 * The order requests' answers. {@code authCallback} serves the order's ID-card upload
 * ({@code /api/user/order/auth/}): the answer's body is handed on as it came, a failure's code
 * and message to {@code onFailure}.
 */
public class OrderApi {

    public HttpRequests.ResponseCallback authCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }
}

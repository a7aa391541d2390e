package com.quanoto.spring.helper;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

/**
 * The coupon requests' answers: the coupon list page and the device coupon claim hand the answer's
 * body on as it came.
 */
public class CouponExchanger {

    /** The request's callback: the body goes to the page's onSuccess, a failure to its onFailure. */
    public HttpRequests.ErrorCallback passTo(final BaseApi.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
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

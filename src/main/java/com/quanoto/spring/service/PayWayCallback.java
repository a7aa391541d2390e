/*
 * Maps the whole top-level pay-way reply to a PayWayInfo with fastjson and passes it to the result
 * callback. Errors reach onFailure with the code and message unchanged.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.model.pay.PayWayInfo;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

final class PayWayCallback implements HttpRequests.ErrorCallback {
    private final PaymentService paymentService;
    private final BaseApi.ResultCallback callback;

    PayWayCallback(final PaymentService service,
                   final BaseApi.ResultCallback resultCallback) {
        paymentService = service;
        callback = resultCallback;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject obj) {
        // obj must not be null, since toString is called on it directly.
        final PayWayInfo payWayInfo = JSON.parseObject(obj.toString(), PayWayInfo.class);
        callback.onSuccess(payWayInfo);
    }
}

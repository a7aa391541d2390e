/*
 * Hands the coupon exchange outcome to a BaseApi.ResultCallback unchanged: the error code and
 * message, or the raw JSONObject on success. The callback is not null-checked, so one must be
 * supplied.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

class CouponExchangeCallback implements HttpRequests.ResponseCallback {
    final CouponApi owner;
    final BaseApi.ResultCallback callback;

    CouponExchangeCallback(CouponApi owner, BaseApi.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        callback.onSuccess(response);
    }
}

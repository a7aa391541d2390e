/*
 * Forwards an order-list response unchanged. Errors keep their code and message, and a success
 * hands the caller the raw JSONObject without parsing.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

class OrderListCallback implements HttpRequests.ErrorCallback {
    final OrderService owner;
    final BaseApi.ResultCallback listener;

    OrderListCallback(OrderService owner, BaseApi.ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        listener.onSuccess(result);
    }
}

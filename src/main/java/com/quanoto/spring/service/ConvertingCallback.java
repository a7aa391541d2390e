/*
 * Relays an HTTP response to a ResultCallback. Errors pass through unchanged, and a success body
 * is converted with the owning ActivityParser's parseNativeItem before it is handed on.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

class ConvertingCallback implements HttpRequests.ErrorCallback {
    final ActivityParser owner;
    final BaseApi.ResultCallback listener;

    ConvertingCallback(ActivityParser owner, BaseApi.ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        listener.onSuccess(owner.parseNativeItem(result));
    }
}

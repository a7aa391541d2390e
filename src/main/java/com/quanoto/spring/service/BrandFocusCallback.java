/*
 * Adapts a brand-focus reply to a ResultCallback: errors pass through with their code and message,
 * and success reports null, discarding the response body.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

class BrandFocusCallback implements HttpRequests.ResponseCallback {
    final BrandApi2 brandApi;
    final BaseApi.ResultCallback callback;

    BrandFocusCallback(BrandApi2 api, BaseApi.ResultCallback resultCallback) {
        this.brandApi = api;
        this.callback = resultCallback;
    }

    @Override
    public void onError(int code, String message) {
        this.callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        this.callback.onSuccess(null);
    }
}

/*
 * Reports the outcome of the interest request to a BaseApi.ResultCallback: the error code and
 * message on failure, and null on success, so the reply body is dropped.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

class InterestCallback implements HttpRequests.ErrorCallback {
    final TagApi owner;
    final BaseApi.ResultCallback callback;

    InterestCallback(TagApi owner, BaseApi.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        // A null callback is allowed, and the outcome is then ignored.
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}

/*
 * Relays the append-comment result to a BaseApi.ResultCallback unchanged: the error code and
 * message, or the raw JSONObject on success. The callback must be non-null, as it is not checked.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

class CommentAppendCallback implements HttpRequests.ResponseCallback {
    final CommentApi owner;
    final BaseApi.ResultCallback callback;

    CommentAppendCallback(CommentApi owner, BaseApi.ResultCallback callback) {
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

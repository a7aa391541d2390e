/*
 * Relays the comment query result to a BaseApi.ResultCallback as is: the error code and message,
 * or the raw JSONObject on success. The callback must be non-null, since it is not checked.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

class CommentQueryCallback implements HttpRequests.ErrorCallback {
    final CommentApi owner;
    final BaseApi.ResultCallback callback;

    CommentQueryCallback(CommentApi owner, BaseApi.ResultCallback callback) {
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

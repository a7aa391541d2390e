package com.quanoto.spring.helper;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

/**
 * Answer of {@code /api/comment/view}: the body (its {@code comment} and {@code goods} objects) is
 * handed on as it came; a failed request hands on its code and message.
 */
public class CommentViewCallback implements HttpRequests.ErrorCallback {
    private final ResponseCallbacks.ResultCallback callback;

    public CommentViewCallback(ResponseCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(JSONObject body) {
        callback.onSuccess(body);
    }

    @Override
    public void onError(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
    }
}

package com.quanoto.modules.seeding.live.myliverecord.entrance;

import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * Hands the answer of the room check on to the page: a passed check to onSuccess, a failed one
 * (or a failed request) to onFail with its code and message.
 */
public class LiveRecordStartCallback implements QuanotoRequestEngine.ResponseCallback<Object> {

    private final RequestCallback<Object> callback;

    public LiveRecordStartCallback(LiveRecordLauncher launcher, RequestCallback<Object> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int code, String message, Object extra) {
        if (callback != null) {
            callback.onFail(code, message);
        }
    }
}

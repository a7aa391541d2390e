/*
 * Passes the engine's answer to a friend-list request on to the page's RequestCallback2: success
 * hands on the response, an error hands on only its code and message, and a null callback drops
 * both.
 */
package com.quanoto.modules.seeding.contacts.sync;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * Hands the engine's answer of a friend-list request on to the page's callback.
 */
public class ContactListCallback<T> implements QuanotoRequestEngine.ResponseCallback<T> {
    private final RequestCallbacks.RequestCallback2<T> callback;

    public ContactListCallback(RequestCallbacks.RequestCallback2<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess2(T response) {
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

/*
 * Generic engine-to-page forwarding: each answer reaches the page's RequestCallback2 with its type
 * kept, and a failure passes on code and message but drops the extra object.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

/** Hands an engine answer (or its failure) on to a page's RequestCallback2. */
public class ForwardingResponseCallback<T> implements QuanotoRequestEngine.NetCallback<T> {
    private final RequestCallbacks.RequestCallback2<T> callback;

    public ForwardingResponseCallback(RequestCallbacks.RequestCallback2<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T data) {
        // A null callback is allowed; the answer is then silently dropped.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        if (callback != null) {
            callback.onFail(code, message);
        }
    }
}

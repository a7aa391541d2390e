/*
 * Net callback for a red-packet grab: the coupon goes to the page's callback as it is, and a
 * failure goes on as its code and message.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.coupon.model.Coupon;

/** Hands a red packet's coupon (or the failure) on to the page. */
public class RedEnvelopCallback implements QuanotoRequestEngine.NetCallback<Coupon> {
    final LiveManager manager;
    final RequestCallbacks.RequestCallback2 callback;

    public RedEnvelopCallback(LiveManager manager, RequestCallbacks.RequestCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Coupon data) {
        // Suppressed because the callback is a raw type.
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        // The extra object is dropped.
        callback.onFail(code, message);
    }
}

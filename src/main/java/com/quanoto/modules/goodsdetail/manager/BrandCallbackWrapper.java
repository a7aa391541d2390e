/*
 * Adapts the request engine's NetCallback for the goods brand to a RequestCallback2. On success
 * the brand is passed on as it is. On failure the code and message are passed on and the extra is
 * dropped.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.goodsdetail.model.GoodsBrand;

/** Hands the goods' brand (or its failure) on to the brand view. */
public class BrandCallbackWrapper implements QuanotoRequestEngine.NetCallback<GoodsBrand> {
    final RequestCallbacks.RequestCallback2 callback;

    public BrandCallbackWrapper(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    /**
     * The raw RequestCallback2 type makes this call unchecked, and the warning is suppressed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(GoodsBrand data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

/*
 * Adapts the request engine's NetCallback for the buy list to a RequestCallback2. A successful
 * model is handed on as it is, and a failure hands on only its code and message.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;

/** Hands the buy list (or its failure) on to the inventory view. */
public class BuyListResponseCallback implements QuanotoRequestEngine.NetCallback<GoodsDetailBuyListModel> {
    final RequestCallbacks.RequestCallback2 callback;

    public BuyListResponseCallback(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Because RequestCallback2 is used without a type argument, passing the model is unchecked,
     * and the warning is suppressed here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(GoodsDetailBuyListModel data) {
        callback.onSuccess(data);
    }

    /**
     * The extra object from the engine is not forwarded.
     */
    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

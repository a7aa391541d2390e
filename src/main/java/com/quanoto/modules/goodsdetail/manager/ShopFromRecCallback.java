/*
 * Passes the flagship store's goods list from the request engine unchanged to a page's
 * RequestCallback2; a failure passes on its code and message, not the extra object.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

/** Hands the flagship store's goods (or their failure) on to the flagship view. */
public class ShopFromRecCallback implements QuanotoRequestEngine.NetCallback<List<ListSingleGoods>> {
    /**
     * Raw type, hence the unchecked call in onSuccess; it is used without a null check, so it must
     * be non-null.
     */
    final RequestCallbacks.RequestCallback2 callback;

    public ShopFromRecCallback(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<ListSingleGoods> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

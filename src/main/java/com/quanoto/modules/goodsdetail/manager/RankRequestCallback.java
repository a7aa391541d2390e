/*
 * Passes the rank list answer from the request engine unchanged to a page's RequestCallback2; a
 * failure passes on its code and message, not the extra object.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.goodsdetail.model.RankGoods;

/** Hands the goods' rank list (or its failure) on to the recommend tab. */
public class RankRequestCallback implements QuanotoRequestEngine.NetCallback<RankGoods> {
    /**
     * Raw type, hence the unchecked call in onSuccess; it is used without a null check.
     */
    final RequestCallbacks.RequestCallback2 callback;

    public RankRequestCallback(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(RankGoods data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

/*
 * Passes the request engine's results on to a RequestCallback2. A parsed FavorGoods goes to
 * onSuccess, and an error's code and message go to onFail.
 */
package com.quanoto.modules.collection;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

/** Hands an answered page of collected goods, or the error, to the page's callback. */
public class FavorGoodsResponseListener implements QuanotoRequestEngine.ResponseCallback<FavorGoods> {
    private final RequestCallbacks.RequestCallback2 callback;

    public FavorGoodsResponseListener(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(FavorGoods favorGoods) {
        // A null callback is accepted; the result is then dropped.
        if (callback != null) {
            callback.onSuccess(favorGoods);
        }
    }

    @Override
    public void onError(int code, String msg, Object extra) {
        if (callback != null) {
            // extra is not passed on; only the code and the message reach the callback.
            callback.onFail(code, msg);
        }
    }
}

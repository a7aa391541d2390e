/*
 * Adapts the request engine's callback for the question entry answer to a page's RequestCallback2:
 * a parsed entry passes straight through, and a failure passes on only its code and message.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.goodsdetail.model.GoodsDetailEntryView;

/** Hands the question entry (or its failure) on to the question view. */
public class EntryResponseCallback implements QuanotoRequestEngine.NetCallback<GoodsDetailEntryView> {
    final RequestCallbacks.RequestCallback2 callback;

    public EntryResponseCallback(RequestCallbacks.RequestCallback2 callback) {
        // Must not be null, since both callbacks call it without a check.
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(GoodsDetailEntryView data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

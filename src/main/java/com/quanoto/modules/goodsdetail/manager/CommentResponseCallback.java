/*
 * Adapts the request engine's NetCallback for the comment summary to a RequestCallback2. Success
 * forwards the summary as it is, and failure forwards the code and message without the extra.
 */
package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.goodsdetail.model.GoodsDetailComment;

/** Hands the goods' comment summary (or its failure) on to the comment view. */
public class CommentResponseCallback implements QuanotoRequestEngine.NetCallback<GoodsDetailComment> {
    final RequestCallbacks.RequestCallback2 callback;

    public CommentResponseCallback(RequestCallbacks.RequestCallback2 callback) {
        this.callback = callback;
    }

    /**
     * The unchecked warning comes from calling the raw RequestCallback2 and is suppressed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(GoodsDetailComment data) {
        callback.onSuccess(data);
    }

    /**
     * Only the code and message reach the comment view, and the extra is dropped.
     */
    @Override
    public void onFailure(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}

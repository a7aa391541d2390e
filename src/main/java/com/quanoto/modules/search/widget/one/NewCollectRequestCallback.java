/*
 * Receives the result of the collect request from NewCollectClickListener and closes the card's
 * similar layer on both outcomes, so the layer stays open only while the request is pending.
 */
package com.quanoto.modules.search.widget.one;

import com.quanoto.modules.brick.component.CallbackHolder;
import app.util.ToastUtils;

public class NewCollectRequestCallback implements CallbackHolder.Callback2<Object> {
    public final NewCollectClickListener parent;

    public NewCollectRequestCallback(NewCollectClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(int code, String msg) {
        ToastUtils.show(msg);
        parent.parent.owner.hideSimilarLayout();
    }

    @Override
    public void onSuccess(Object o) {
        // Marking the goods liked makes the next long press label the collect text as already
        // collected.
        parent.parent.owner.mSingleGoods.setIslike(1);
        parent.parent.owner.hideSimilarLayout();
        ToastUtils.show("收藏成功！");
    }
}

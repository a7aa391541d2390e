/*
 * Receives the outcome of a LikeClickListener's request. Each path first checks that the holder's
 * activity is still alive and then clears the holder's busy flag; a success also flips the item's
 * vote and count and redraws the praise views.
 */
package com.quanoto.video.viewholder;

import com.quanoto.modules.brick.component.CallbackHolder;

import app.util.ActivityStack;
import app.util.ToastUtils;

public class LikeResultCallback implements CallbackHolder.Callback2<Object> {
    final LikeClickListener listener;

    public LikeResultCallback(LikeClickListener c) {
        listener = c;
    }

    @Override
    public void onFail(int i, String msg) {
        // If the activity is gone, the method returns early and the busy flag stays set.
        if (!ActivityStack.isActivityAlive(listener.owner.getContext())) {
            return;
        }
        listener.owner.mIsLiking = false;
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onSuccess(Object o) {
        if (!ActivityStack.isActivityAlive(listener.owner.getContext())) {
            return;
        }
        // The toggle changes the item this listener captured, while updatePraiseView reads the
        // holder's current model.
        listener.owner.convertFavor(listener.item);
        listener.owner.updatePraiseView();
        listener.owner.mIsLiking = false;
    }
}

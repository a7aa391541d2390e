/*
 * Handles the result of an "unresolved" request sent by UnresolveReplyClickListener. On success it
 * shows a toast, hides that reply's buttons and spacer, and sets the status label to the
 * unresolved text and icon. A failure leaves the row unchanged.
 */
package com.quanoto.modules.comment.detail;

import android.view.View;

import com.quanoto.modules.brick.component.RequestCallbacks.DataCallback;
import app.util.ToastUtils;

public class UnresolveReplyCallback implements DataCallback<Object> {
    public final UnresolveReplyClickListener listener;

    public UnresolveReplyCallback(UnresolveReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.show(listener.fragment.getContext().getResources().getString(R.string.single_comment_reply_unresolved));
        listener.actionLayout.setVisibility(View.GONE);
        listener.actionView.setVisibility(View.GONE);
        listener.fragment.updateReplyResolvedTv(listener.statusTv, false);
    }

    @Override
    public void onFail(int code, String msg) {
    }
}

/*
 * Handles the result of a "resolved" request sent by ResolveReplyClickListener. On success it
 * shows a toast, then hides that reply's buttons and spacer.
 */
package com.quanoto.modules.comment.detail;

import android.view.View;

import com.quanoto.modules.brick.component.RequestCallbacks.DataCallback;
import app.util.ToastUtils;

public class ResolveReplyCallback implements DataCallback<Object> {
    public final ResolveReplyClickListener listener;

    public ResolveReplyCallback(ResolveReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.show(listener.fragment.getContext().getResources().getString(R.string.single_comment_reply_resolved));
        listener.actionLayout.setVisibility(View.GONE);
        listener.actionView.setVisibility(View.GONE);
        // The status label switches to the resolved text and icon. A failure leaves the row
        // exactly as it was.
        listener.fragment.updateReplyResolvedTv(listener.statusTv, true);
    }

    @Override
    public void onFail(int code, String msg) {
    }
}

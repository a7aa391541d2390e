/*
 * Click handler for the "unresolved" button of one grouped reply row. It holds the fragment, the
 * reply, the comment id and that row's buttons, spacer and status label. On a click it asks the
 * fragment to send solved code 1, passing itself to UnresolveReplyCallback so the callback can
 * update exactly those views.
 */
package com.quanoto.modules.comment.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.comment.detail.model.GoodsCommentReply;

import app.ui.touch.ForbidFastClickListener;

public class UnresolveReplyClickListener extends ForbidFastClickListener {
    public final SingleCommentShowFragment fragment;
    public final GoodsCommentReply reply;
    public final String goodsCommentId;
    public final LinearLayout actionLayout;
    public final View actionView;
    public final TextView statusTv;

    public UnresolveReplyClickListener(SingleCommentShowFragment fragment, GoodsCommentReply reply, String goodsCommentId, LinearLayout actionLayout, View actionView, TextView statusTv) {
        this.fragment = fragment;
        this.reply = reply;
        this.goodsCommentId = goodsCommentId;
        this.actionLayout = actionLayout;
        this.actionView = actionView;
        this.statusTv = statusTv;
    }

    @Override
    public void onForbidFastClick(View view) {
        fragment.commentReply(1, reply.getGoodsCommentReplyId(), goodsCommentId, new UnresolveReplyCallback(this));
    }
}

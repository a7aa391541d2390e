package com.quanoto.base.service.comment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import account.BaseView;
import account.ModeObserver;

import app.activity2.ActivityResultListener;

import com.quanoto.modules.comment.order.widget.OrderCommentContract;
import com.quanoto.modules.track.BaseAction;

/**
 * Implementers must also satisfy BaseView and ModeObserver, since this interface extends both.
 */
public interface CommentService extends BaseView, ModeObserver {
    /**
     * isFromServiceAssess is a boxed Boolean, so implementations may receive null as well as true
     * or false.
     */
    public void startComment(Context mContext, String orderFormId, int orderType, BaseAction mAction,
                             Boolean isFromServiceAssess, com.quanoto.base.service.comment.CommentParam customComment,
                             int requestCode, ActivityResultListener activityResultListener);

    public OrderCommentContract createCommentView(ViewGroup rootView, Context mContext);

    public void openCommentDetail(Context context, String orderId, String spm, BaseAction baseAction, boolean canEdit);

    /**
     * An intent back to the page named by backPage (a route name or an activity's simple name), or
     * null when no such page is known.
     */
    Intent createBackPageIntent(Context context, String backPage);
}

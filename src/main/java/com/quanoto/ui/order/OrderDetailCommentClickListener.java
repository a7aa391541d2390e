package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.modules.comment.order.OrderCommentActivity;

/**
 * Opens the order comment page and records a tracking event.
 */
class OrderDetailCommentClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailCommentClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, OrderCommentActivity.class);
        // This page reads the key "orderId", while ConfirmActivity reads "order_id"; both carry
        // order.getId().
        i.putExtra("orderId", activity.order.getId());
        activity.startActivity(i);
        SessionState.trackEventWithParams("订单详情页", "评价", null, null);
    }

}

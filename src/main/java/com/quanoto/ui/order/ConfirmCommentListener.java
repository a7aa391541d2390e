/*
 * Opens the order comment screen from ConfirmActivity with the whole Order in the "order" extra.
 * It then finishes the confirm screen, so going back does not return to it.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.meta.Order;
import com.quanoto.ui.ordercomment.OrderCommentActivity;

class ConfirmCommentListener implements View.OnClickListener {
    final Order order;
    final ConfirmActivity activity;

    ConfirmCommentListener(ConfirmActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderCommentActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
        activity.finish();
    }
}

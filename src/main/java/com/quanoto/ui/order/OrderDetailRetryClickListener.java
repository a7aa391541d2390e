package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;

/**
 * Restarts the order-detail load from the no-network screen.
 */
class OrderDetailRetryClickListener implements View.OnClickListener {

    final OrderDetailRequestCallback callback;

    OrderDetailRetryClickListener(final OrderDetailRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Shows the loading view and hides the no-network view, then reloads by activity.gOrderId
        // rather than by the order object's id.
        callback.activity.findViewById(R.id.order_detail_loading).setVisibility(View.VISIBLE);
        callback.activity.findViewById(R.id.order_detail_no_network).setVisibility(View.GONE);
        callback.activity.loadOrder(callback.activity.gOrderId);
    }
}

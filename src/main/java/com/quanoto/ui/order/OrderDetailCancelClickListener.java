package com.quanoto.ui.order;

import android.view.View;

/**
 * Shows the cancel-order dialog. CancelOrderCallback reaches the activity through this listener's
 * activity field.
 */
class OrderDetailCancelClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailCancelClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderTools.showCancelOrderDialog(activity, activity.order, new CancelOrderCallback(this));
    }

}

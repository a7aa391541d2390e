package com.quanoto.ui.order;

import android.view.View;

/**
 * Shows the delete-order dialog. DeleteOrderCallback reaches the activity through this listener's
 * activity field.
 */
class OrderDetailDeleteClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailDeleteClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderTools.showDeleteOrderDialog(activity, activity.order, new DeleteOrderCallback(this));
    }

}

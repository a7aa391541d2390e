package com.quanoto.ui.order;

import android.view.View;

/**
 * Shows the confirm-receipt dialog. ConfirmReceiptCallback reaches the activity through this
 * listener's activity field.
 */
class OrderDetailConfirmReceiptClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailConfirmReceiptClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderTools.showConfirmReceiptDialog(activity, activity.order, new ConfirmReceiptCallback(this));
    }

}

/*
 * Opens the pay gate for the detail activity's current order, passing 0 as the last argument.
 */
package com.quanoto.ui.order;

import android.view.View;

class OrderDetailActionClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailActionClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderTools.startPayGate(activity, activity.order, 0);
    }

}

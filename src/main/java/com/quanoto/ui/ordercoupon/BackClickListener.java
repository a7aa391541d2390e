/*
 * Handles taps on the coupon screen's header back arrow, ending the screen through
 * finishWithSelection just as the back key does.
 */
package com.quanoto.ui.ordercoupon;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OrderCouponActivity activity;

    BackClickListener(OrderCouponActivity orderCouponActivity) {
        activity = orderCouponActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithSelection();
    }
}

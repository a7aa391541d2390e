/*
 * Opens the live room's share window when the coupon dialog's share control is tapped, reaching
 * the activity through the HbCouponCallback it holds.
 */
package com.quanoto.modules.netlive.activity;

import android.view.View;

final class CouponClickListener implements View.OnClickListener {
    final HbCouponCallback hbCouponCallback;

    CouponClickListener(HbCouponCallback hbCouponCallback) {
        this.hbCouponCallback = hbCouponCallback;
    }

    @Override
    public final void onClick(View view) {
        this.hbCouponCallback.activity.showShareWindow();
    }
}

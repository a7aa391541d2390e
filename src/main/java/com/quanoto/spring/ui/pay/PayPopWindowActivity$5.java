/*
 * Applies a coupon choice to the order and marks a preview as pending. A null coupon stores the
 * "NO_COUPON" marker and clears the coupon name.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.meta.coupon.Coupon;
import com.quanoto.spring.ui.coupon.CouponView;

final class PayPopWindowActivity$5 implements CouponView.Listener {
    final PayPopWindowActivity activity;

    @Override
    public final void onCouponSelected(final Coupon coupon, final boolean b) {
        this.activity.previewPending = true;
        if (coupon != null) {
            this.activity.order.setCouponId(coupon.getCouponId());
            this.activity.couponName = coupon.getSchemeName();
        } else {
            this.activity.order.setCouponId("NO_COUPON");
            this.activity.couponName = null;
        }
        // Only when the flag is true does it call the activity's access method and switch to panel
        // 2; otherwise the current panel stays.
        if (b) {
            PayPopWindowActivity.access$10900(this.activity);
            this.activity.switchPanel(2);
        }
    }

    PayPopWindowActivity$5(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}

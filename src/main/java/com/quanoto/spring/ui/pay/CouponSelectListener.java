/*
 * Applies the coupon picker's choice to PayPopWindowActivity's order and coupon name, then flags
 * pendingShowLoading.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.meta.coupon.Coupon;
import com.quanoto.spring.ui.coupon.CouponSelectView.CouponSelectCallback;

class CouponSelectListener implements CouponSelectCallback {

	final PayPopWindowActivity activity;

	CouponSelectListener(PayPopWindowActivity instance) {
		activity = instance;
	}

	// region 接口实现

	@Override
	public void onCouponSelected(Coupon coupon, int position, boolean force) {
		activity.pendingShowLoading = true;
		if (coupon != null) {
			activity.order.setCouponId(coupon.getmCouponId());
			activity.couponName = coupon.getmSchemeName();
		} else {
			// A null coupon means none was picked: the order gets the "NO_COUPON" marker and
			// couponName is cleared.
			activity.order.setCouponId("NO_COUPON");
			activity.couponName = null;
		}
		// Only a forced selection sets popState to 1 and reopens the layer at position.
		if (force) {
			activity.popState = 1;
			activity.openFloatLayer(position);
		}
	}

	// endregion

}

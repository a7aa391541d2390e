/*
 * Reloads the coupon list after a successful redeem. On any message it empties the shared list,
 * requests page 1 of the current tab and dismisses the exchange dialog.
 */
package com.quanoto.ui.coupon;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final CouponActivity activity;

	RefreshHandler(CouponActivity couponActivity) {
		activity = couponActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.dataManager.getCoupons() != null) {
			activity.dataManager.getCoupons().clear();
		}
		activity.loadCoupons("1", activity.couponStatus);
		// Needs exchangeDialog to be set; onClick assigns it before showing the dialog.
		activity.exchangeDialog.dismiss();
	}
}

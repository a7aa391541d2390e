/*
 * Closes a cancelled coupon dialog, calls the activity's onUpgradeSkipped, then clears the
 * activity's stored dialog reference.
 */
package com.quanoto.ui;

import android.content.DialogInterface;

class CouponDismissListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	CouponDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.onUpgradeSkipped();
		activity.couponDialog = null;
	}
}

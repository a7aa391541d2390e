package com.quanoto.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.coupon.CouponActivity;

/**
 * The listener for coupon confirmation click event.
 */
class CouponConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Needs the activity for its distributeCoupon flag and for starting activities.
	 */
	final MainActivity activity;

	/**
	 * Constructor with the main activity.
	 * 
	 * @param activity
	 *        The main activity instance.
	 */
	CouponConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Occurs when click event takes place.
	 * 
	 * @param dialog
	 *        The dialog instance.
	 * @param which
	 *        Ignored value.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss coupon dialog firstly.
		activity.dismissCouponDialog();
		// Switch to coupon page.
		if (UserInfoStore.isLoggedIn(activity)) {
			// Switch to coupon page.
			Intent intent = new Intent(activity, CouponActivity.class);
			// distributeCoupon is read when the button is clicked, not when the dialog was built.
			intent.putExtra("distribute_coupon", activity.distributeCoupon);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			// onActivityResult handles request code 88. It opens the coupon page only on RESULT_OK
			// and if the login took effect.
			activity.startActivityForResult(intent, 88);
		}
	}
}

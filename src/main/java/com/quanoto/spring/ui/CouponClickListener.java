/*
 * Button handler for MainActivity's coupon-distribution dialog. It dismisses the dialog and then
 * checks login at click time: a logged-in user goes to CouponActivity carrying the activity's
 * distributeCoupon as the extra "distribute_coupon", and anyone else is sent to LoginActivity.
 */
package com.quanoto.spring.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.coupon.CouponActivity;

class CouponClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CouponClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        //取消优惠券弹框
        activity.dismissDistributeCouponDialog();
        if (UserInfoStore.isLoggedIn(activity)) {
            Intent couponIntent = new Intent(activity, CouponActivity.class);
            couponIntent.putExtra("distribute_coupon", activity.distributeCoupon);
            activity.startActivity(couponIntent);
        } else {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            // Started for a result with request code 88, so the login outcome comes back to
            // MainActivity's onActivityResult.
            activity.startActivityForResult(loginIntent, 88);
        }
    }
}

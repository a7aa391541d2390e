/*
 * Android CountDownTimer with a one-second interval that passes the remaining milliseconds to a
 * CouponTimeDownView and shows zero on finish.
 */
package com.quanoto.coupon.widget

import android.os.CountDownTimer

class CouponCountDownTimer(millisInFuture: Long, private val view: CouponTimeDownView) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        view.updateCountDown(0)
    }

    override fun onTick(millisUntilFinished: Long) {
        view.updateCountDown(millisUntilFinished)
    }

}

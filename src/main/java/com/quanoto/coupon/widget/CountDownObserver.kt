/*
 * Timed task that passes each remaining-time update to a CouponTimeDownView, shows zero on expiry,
 * then removes itself from TimedTaskManager; its id is the supplied hash value.
 */
package com.quanoto.coupon.widget

import app.goodsdetail.TimedTaskManager

class CountDownObserver(remaining: Long, private val view: CouponTimeDownView,private val hashValue:Int ) : CouponTimeDownView.CountDownBase(remaining) {
    override fun onExpire() {
        view.updateCountDown(0)
        TimedTaskManager.getInstance().remove(this)
    }

    override fun updateRemaining(remainingTime: Long) {
        view.updateCountDown(remainingTime)
    }

    override fun getId(): Int {
        return hashValue
    }
}

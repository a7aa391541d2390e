/*
 * Coupon-button handler that opens the coupon picker, passing the current coupon id, the order
 * itself, the loaded coupon list when there is one, and the caller's name.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.common.utils.Logger;
import com.quanoto.ui.ordercoupon.OrderCouponActivity;

class CouponClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    CouponClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 优惠券按钮
        Intent intent = new Intent(activity,
                OrderCouponActivity.class);
        intent.putExtra("couponId", activity.order.getCouponId());// 优惠券id
        Logger.debug("mOrder:" + activity.order.getId());
        intent.putExtra("order", activity.order);// 订单
        // The coupon list travels as its toString text and is left out when nothing has been
        // loaded yet.
        if (activity.couponList != null)
            intent.putExtra("couponArray", activity.couponList.toString());
        intent.putExtra("from", "OrderConfirmActivity");
        // Request code 101 keeps coupon results apart from the address results that use 100.
        activity.startActivityForResult(intent,
                101);
    }
}

/*
 * Toggles a tapped coupon in the coupon list. A selected coupon is unselected and the list is
 * redrawn, so the screen stays open. An unselected coupon is returned to the caller as the
 * screen's result.
 */
package com.quanoto.ui.ordercoupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.common.utils.Logger;
import com.quanoto.meta.coupon.Coupon;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final OrderCouponActivity activity;

    CouponItemClickListener(OrderCouponActivity orderCouponActivity) {
        activity = orderCouponActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Logger.debug("NoUsedCouponLv-position:"+position);
        // The position indexes the same list the adapter was given through setData, so the list
        // and the adapter must stay in step.
        Coupon coupon = activity.couponList.getCoupons().get(position);
        Logger.debug("coupon.getIsSelected():"+coupon.getIsSelected());
        // 判断是否选中
        if (coupon.getIsSelected()) {
        	coupon.setIsSelected(false);
            Logger.debug("couponid:"+coupon.getmCouponId());
        	activity.couponAdapter.notifyDataSetChanged();
        } else {
        	// The flags on other coupons are left as they are, and the screen closes at once with
        	// this coupon in the result.
        	coupon.setIsSelected(true);
            Intent intent = new Intent();
            intent.putExtra("coupon", coupon);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();// 结束后，会执行结果回调的方法。
        }

    }
}

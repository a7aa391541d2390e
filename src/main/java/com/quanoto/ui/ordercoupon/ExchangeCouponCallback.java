/*
 * Handles a successful redeem from the exchange dialog on the coupon screen. It parses the
 * returned coupon and puts it at the top of the list when it can be used for this order; otherwise
 * it shows a toast. The dialog is dismissed in either case.
 */
package com.quanoto.ui.ordercoupon;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.meta.coupon.Coupon;
import com.quanoto.ui.coupon.CouponAdapter2;
import com.quanoto.ui.coupon.ExchangeCouponDialog;

import org.json.JSONObject;

class ExchangeCouponCallback implements ExchangeCouponDialog.ExchangeCallback {
    final OrderCouponActivity activity;

    ExchangeCouponCallback(OrderCouponActivity orderCouponActivity) {
        activity = orderCouponActivity;
    }

    @Override
    public void onSuccess(JSONObject couponJon) {
        ToastUtils.showToastApp(activity.getString(R.string.redeem_coupons_right));

        Coupon coupon = activity.couponList.parseCoupon(couponJon);
        //大于0就是可用
        if (coupon.getmOrderUsableAmount()!=null&&coupon.getmOrderUsableAmount() >0) {
            activity.couponList.getCoupons().add(0, coupon);
            // The adapter is still null when the screen opened with no coupons or failed to parse
            // them, so it is built here the first time a coupon is added.
            if (activity.couponAdapter==null){
                activity.couponAdapter = new CouponAdapter2(activity);
                activity.couponAdapter.setData(activity.couponId,activity.couponList.getCoupons(),true);
                activity.couponListView.setAdapter(activity.couponAdapter);
            }else{
                activity.couponAdapter.notifyDataSetChanged();
            }
        } else {
            //不可用
            ToastUtils.showToastApp(activity.getString(R.string.cannot_used_this_order_text));
        }
        // exchangeDialog is assigned when the dialog is opened, before this callback can run, so
        // it is set here.
        activity.exchangeDialog.dismiss();
    }
}

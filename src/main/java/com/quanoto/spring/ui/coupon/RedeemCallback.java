/*
 * Handles a successful coupon redeem from the exchange dialog. The returned JSON is parsed into a
 * Coupon. If it has a positive usable amount, it is put at the top of the list and marked as the
 * selected coupon; otherwise a toast rejects it. The dialog is dismissed in both cases.
 */
package com.quanoto.spring.ui.coupon;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.meta.coupon.Coupon;
import com.quanoto.ui.coupon.ExchangeCouponDialog;

class RedeemCallback implements ExchangeCouponDialog.ExchangeCallback {
    final CouponSelectView selectView;

    RedeemCallback(CouponSelectView couponselectview) {
        this.selectView = couponselectview;
    }

    public void onSuccess(org.json.JSONObject createdCoupon) {
        ToastUtils.showToastApp(selectView.context.getString(R.string.redeem_coupons_right));
        Coupon coupon = selectView.couponList.parseCoupon(createdCoupon);
        // A null or zero usable amount counts as not usable. For example, 0.0 shows the cannot-use
        // toast and leaves the list untouched.
        if (coupon.getmOrderUsableAmount() != null && coupon.getmOrderUsableAmount().doubleValue() > 0.0D) {
            selectView.couponList.getCoupons().add(0, coupon);
            if (selectView.couponList.getCoupons() != null) {
                // Every other coupon is unmarked, so the new coupon at index 0 ends up as the
                // marked row.
                for (int i = 0; i < selectView.couponList.getCoupons().size(); i++) {
                    if (selectView.couponList.getCoupons().get(i).getmCouponId().equals(coupon.getmCouponId())) {
                        selectView.couponList.getCoupons().get(i).setIsSelected(true);
                        selectView.selectedCoupon = selectView.couponList.getCoupons().get(i);
                    } else {
                        selectView.couponList.getCoupons().get(i).setIsSelected(false);
                    }
                }

            }
            // The adapter receives the old selectedCouponId, but it finds the selection from the
            // marks just set, so row 0 becomes its selected position. selectedCoupon changes here
            // without notifySelection, so the callback learns of it only on confirm.
            selectView.couponAdapter.setData(selectView.selectedCouponId, selectView.couponList.getCoupons(), true);
            selectView.couponListView.setAdapter(selectView.couponAdapter);
        } else {
            ToastUtils.showToastApp(selectView.context.getString(R.string.cannot_used_this_order_text));
        }
        // This is the dialog opened by CouponSelectView.onClick. It is dismissed whether or not
        // the coupon was added.
        selectView.exchangeDialog.dismiss();
    }

}

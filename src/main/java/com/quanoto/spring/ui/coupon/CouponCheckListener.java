/*
 * Passes the adapter's selection events back to CouponSelectView by updating selectedCoupon and
 * forwarding it through notifySelection.
 */
package com.quanoto.spring.ui.coupon;

import com.quanoto.meta.coupon.Coupon;
import com.quanoto.spring.ui.coupon.adapter.CouponSelectAdapter;

class CouponCheckListener implements CouponSelectAdapter.CouponItemSelectListener {
    final CouponSelectView selectView;

    CouponCheckListener(CouponSelectView couponselectview) {
        this.selectView = couponselectview;
    }

    public void onItemSelected(int position, boolean isSelected) {
        // isSelected carries the adapter's selectable flag after the change. True means the tapped
        // row was just cleared, so the selection is dropped and reported as not used.
        if (isSelected) {
            selectView.selectedCoupon = null;
            selectView.notifySelection(selectView.selectedCoupon, false);
        } else if (selectView.couponList.getCoupons().size() > 0) {
            selectView.selectedCoupon = selectView.couponList.getCoupons().get(position);
            selectView.notifySelection(selectView.selectedCoupon, true);
        }
    }

}

/*
 * Handles a tap on the confirm button of a CouponSelectView. It first reports the view's current
 * selectedCoupon to the registered callback as a coupon to use, then logs one analytics event
 * chosen by comparing SessionState.getSecret() with fixed page strings.
 */
package com.quanoto.spring.ui.coupon;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class ConfirmClickListener implements View.OnClickListener {
    final CouponSelectView selectView;

    ConfirmClickListener(CouponSelectView couponselectview) {
        this.selectView = couponselectview;
    }

    public void onClick(View view) {
        // Reporting runs before tracking. selectedCoupon may be null when nothing is chosen, and
        // notifySelection passes it on unchanged.
        selectView.notifySelection(selectView.selectedCoupon, true);
        // These are separate ifs on one value with distinct literals, so at most one branch fires.
        // A value that matches none of them logs nothing.
        if (SessionState.getSecret().equals("\u9996\u9875")) {
            selectView.trackCouponAction(true, "\u786E\u8BA4", "\u9996\u9875");
        }
        if (SessionState.getSecret().equals("\u5546\u54C1\u8BE6\u60C5\u9875")) {
            selectView.trackCouponAction(false, "\u786E\u8BA4", null);
        }
        if (SessionState.getSecret().equals("\u8D2D\u7269\u8F66\u8D2D\u4E70")) {
            SessionState.trackEventWithParams("\u8D2D\u7269\u8F66\u8D2D\u4E70",
                "\u4F18\u60E0\u5238\u6D6E\u5C42", "\u786E\u8BA4", null);
        }
        if (SessionState.getSecret().equals("\u9996\u9875\u8BC4\u4EF7")) {
            selectView.trackCouponAction(true, "\u786E\u8BA4", "\u9996\u9875\u8BC4\u4EF7");
        }
        if (SessionState.getSecret().equals("\u5546\u54C1\u8BC4\u4EF7")) {
            selectView.trackCouponAction(true, "\u786E\u8BA4", "\u5546\u54C1\u8BC4\u4EF7");
        }
    }

}

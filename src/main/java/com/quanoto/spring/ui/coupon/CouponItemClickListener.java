/*
 * Handles a tap on a coupon row. The adapter toggles or moves the mark, and that change reaches
 * CouponSelectView through CouponCheckListener. One analytics event is then logged for the page
 * string returned by SessionState.getSecret().
 */
package com.quanoto.spring.ui.coupon;

import android.view.View;
import android.widget.AdapterView;

import com.quanoto.spring.common.stat.SessionState;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponSelectView selectView;

    CouponItemClickListener(CouponSelectView couponselectview) {
        this.selectView = couponselectview;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Selection runs before tracking, so the selection callback has already fired when the
        // event is logged.
        selectView.couponAdapter.selectCoupon(position);
        if (SessionState.getSecret().equals("\u9996\u9875")) {
            selectView.trackCouponAction(true, "\u9009\u62E9\u4F18\u60E0\u5238", "\u9996\u9875");
        }
        if (SessionState.getSecret().equals("\u5546\u54C1\u8BE6\u60C5\u9875")) {
            selectView.trackCouponAction(false, "\u9009\u62E9\u4F18\u60E0\u5238", null);
        }
        // This page value is logged directly through SessionState with no parameter map, unlike
        // the branches that go through trackCouponAction.
        if (SessionState.getSecret().equals("\u8D2D\u7269\u8F66\u8D2D\u4E70")) {
            SessionState.trackEventWithParams("\u8D2D\u7269\u8F66\u8D2D\u4E70",
                "\u4F18\u60E0\u5238\u6D6E\u5C42", "\u9009\u62E9\u4F18\u60E0\u5238", null);
        }
        if (SessionState.getSecret().equals("\u9996\u9875\u8BC4\u4EF7")) {
            selectView.trackCouponAction(true, "\u9009\u62E9\u4F18\u60E0\u5238", "\u9996\u9875\u8BC4\u4EF7");
        }
        if (SessionState.getSecret().equals("\u5546\u54C1\u8BC4\u4EF7")) {
            selectView.trackCouponAction(true, "\u9009\u62E9\u4F18\u60E0\u5238", "\u5546\u54C1\u8BC4\u4EF7");
        }
    }

}

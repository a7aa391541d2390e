package com.quanoto.spring.ui.coupon;

import android.content.Context;

/**
 * The coupon list's empty state (the coupon module's empty view): its text, a guide line and a
 * button, each shown only when asked for and not empty.
 */
public class CouponEmptyView extends com.quanoto.modules.coupon.widget.CouponEmptyView {

    public CouponEmptyView(Context context) {
        super(context);
    }

    public void setGuideText(String text, boolean show) {
        buildShareDesc(text, show);
    }

    public void setButton(String text, boolean show, OnClickListener listener) {
        buildHaveALook(text, show, listener);
    }
}

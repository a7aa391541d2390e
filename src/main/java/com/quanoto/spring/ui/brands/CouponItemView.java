/*
 * Builds one coupon box in code and sizes it from the number of coupons in its row; setData then
 * fills its three text lines from a BrandCoupon.
 */
package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.brand.BrandCoupon;

import app.util.DensityUtils;

/**
 * One coupon of the brand page's header: its amount, its terms and its dates. One coupon takes
 * the row, two share it, more make the row scroll.
 */
public class CouponItemView extends LinearLayout {
    private final TextView amountView;
    private final TextView tipsView;
    private final TextView timeView;

    public CouponItemView(Context context, int couponCount) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.round_corner_red_yellow);
        int margin = DensityUtils.dpToPx(10);
        // With a 10 dp margin m and screen width W, one coupon is W - 2m wide, two are (W - 3m) /
        // 2 each so that two boxes and three margins fill the screen, and three or more are 2W / 5
        // each; with W = 1080 and m = 30 that gives 1020, 495 and 432. A count of 0 also gets the
        // single width.
        int width = couponCount <= 1 ? DensityUtils.getScreenWidth() - margin * 2
                : couponCount == 2 ? (DensityUtils.getScreenWidth() - margin * 3) / 2
                : DensityUtils.getScreenWidth() * 2 / 5;
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // Only a left margin is set; for two coupons the third margin counted in the width is the
        // space left after the second box.
        params.leftMargin = margin;
        setLayoutParams(params);
        amountView = new TextView(context);
        tipsView = new TextView(context);
        timeView = new TextView(context);
        addView(amountView);
        addView(tipsView);
        addView(timeView);
    }

    public void setData(BrandCoupon coupon) {
        // coupon must not be null.
        amountView.setText(coupon.getCouponAmount());
        tipsView.setText(coupon.getCouponAmountTips());
        timeView.setText(coupon.getCouponTimeMsg());
    }
}

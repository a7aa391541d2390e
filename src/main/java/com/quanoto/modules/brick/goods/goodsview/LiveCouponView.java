/*
 * Builds a square pink coupon card in code, with no layout XML: a vertical, centred LinearLayout
 * holding a large red amount line above a small grey tip line. The constructor fixes the look and
 * a width-by-width size. setData is called once for each coupon; it resizes the card and fills
 * both lines.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.netlive.model.feed.CouponItemView;

/**
 * A live room's coupon as a card in its goods strip: the amount ("¥" and the amount, decimals only
 * when it has them) over the coupon's words.
 */
public class LiveCouponView extends LinearLayout {
    final TextView mAmountTv;
    final TextView mTipTv;

    public LiveCouponView(Context context, int width) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FFF0F2"));
        // RecyclerView.LayoutParams fits the card as a direct child of a RecyclerView. setData
        // later changes the width and height of these same params in place.
        setLayoutParams(new RecyclerView.LayoutParams(width, width));
        mAmountTv = new TextView(context);
        mAmountTv.setTextColor(Color.parseColor("#FF1E32"));
        mAmountTv.setTextSize(18);
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.parseColor("#666666"));
        mTipTv.setTextSize(11);
        addView(mAmountTv);
        addView(mTipTv);
    }

    public void setData(CouponItemView coupon, int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        float amount = coupon.getCouponAmount();
        // The amount is whole when casting it to int loses nothing. For example, 20.0 equals (int)
        // 20, so it shows "¥20". For 19.9 the cast gives 19, so the text comes from
        // StringUtils.formatAmount.
        mAmountTv.setText("¥" + (amount == (int) amount ? String.valueOf((int) amount) : StringUtils.formatAmount(amount)));
        mTipTv.setText(coupon.getCouponAmountTip());
    }
}

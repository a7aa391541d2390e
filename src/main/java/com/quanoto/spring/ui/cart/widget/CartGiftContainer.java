/*
 * Vertical container that turns the gifts list, which the caller sets beforehand, into one
 * CartGiftView row per gift. showGifts hides the container when the list is null or empty.
 * Otherwise it clears the old rows and rebuilds them, so calling it again after changing gifts
 * replaces the display.
 */
package com.quanoto.spring.ui.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.model.request.order.GiftGood;

import java.util.List;

/**
 * <p>
 *     显示礼品的容器类
 * </p>
 */
public class CartGiftContainer extends LinearLayout {

    /**
     * Must be assigned before showGifts is called; the container does not watch it for changes.
     */
    public List<GiftGood> gifts;

    public CartGiftContainer(Context context) {
        this(context, null);
    }

    public CartGiftContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartGiftContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeAllViews();
        setOrientation(VERTICAL);
    }

    /**
     * 显示礼品的文本信息
     */
    public final void showGifts(int mode) {
        if (gifts == null || gifts.size() == 0) {
            setVisibility(View.GONE);
        } else {
            removeAllViews();
            setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < gifts.size(); i++) {
                CartGiftView giftGoodView = new CartGiftView(getContext());
                giftGoodView.gift = gifts.get(i);
                // Mode 1: gift rows are not clickable
                if (mode == 1) {
                    giftGoodView.setOnClickListener(null);
                } else {
                    // Any mode other than 1 makes each row its own click listener.
                    giftGoodView.setOnClickListener(giftGoodView);
                }
                giftGoodView.titleView.setText(giftGoodView.gift.getTitle());
                // The count text comes from the multiply_num format string, with the gift's real
                // buy count passed as a Long.
                giftGoodView.countView.setText(
                    String.format(giftGoodView.getResources().getString(R.string.multiply_num),
                        Long.valueOf(giftGoodView.gift.getRealBuyCount())));
                lp = new LinearLayout.LayoutParams(-1, -2);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // The first row sits flush at the top and each later row gets 5dp above it, so
                // three gifts get margins 0, 5dp and 5dp, converted to pixels by dpToPx.
                if (i == 0) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = DensityUtils.dpToPx(5);
                }
                addView(giftGoodView, lp);
            }
        }
    }
}

/*
 * Renders a vertical stack of gift rows: a caller assigns the public giftGoods list and then calls
 * bindGifts, which rebuilds the rows from that list. A null or empty list hides the container
 * instead. Each row is a CartGiftItemView showing the gift's title and count. The int argument
 * sets clickability: 1 clears each row's click listener, and any other value makes the row its own
 * listener.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.pay.model.GiftGood;

import java.util.List;

public class CartGiftContainer extends LinearLayout {
    /**
     * Read only when bindGifts runs, so changing the list has no visible effect until bindGifts is
     * called again.
     */
    public List<GiftGood> giftGoods;

    public CartGiftContainer(Context paramContext) {
        this(paramContext, null);
    }

    public CartGiftContainer(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public CartGiftContainer(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void bindGifts(int paramInt) {
        if ((this.giftGoods == null) || (this.giftGoods.size() == 0)) {
            setVisibility(GONE);
            return;
        }
        // Clears rows from an earlier bind so that repeated calls don't stack duplicate rows.
        removeAllViews();
        setVisibility(VISIBLE);
        LayoutParams localLayoutParams = new LayoutParams(-1, -2);
        localLayoutParams.gravity = 16;
        for (int i = 0; i < this.giftGoods.size(); i++) {
            CartGiftItemView cartGiftItemView = new CartGiftItemView(getContext());
            cartGiftItemView.giftGood = this.giftGoods.get(i);
            if (paramInt == 1) {
                cartGiftItemView.setOnClickListener(null);
            } else {
                cartGiftItemView.setOnClickListener(cartGiftItemView);
            }
            cartGiftItemView.titleView.setText(cartGiftItemView.giftGood.getTitle());
            // The multiply_num format resource is filled with getRealBuyCount boxed as a Long.
            cartGiftItemView.countView.setText(String.format(cartGiftItemView.getResources().getString(R.string.multiply_num), new Object[]{Long.valueOf(cartGiftItemView.giftGood.getRealBuyCount())}));
            localLayoutParams = new LayoutParams(-1, -2);
            localLayoutParams.gravity = 16;
            // The first row sits flush at the top and later rows get 5dp. For three gifts the top
            // margins are 0, 5dp and 5dp.
            if (i == 0) {
                localLayoutParams.topMargin = 0;
            } else {
                localLayoutParams.topMargin = DensityUtils.dpToPx(5);
            }
            addView(cartGiftItemView, localLayoutParams);
        }
    }
}

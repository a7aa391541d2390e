/*
 * Click listener that forwards every click it receives through onViewClick to the owning
 * BuyAndCartView, which decides what the clicked view does.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.view.View;

import com.quanoto.spring.common.widget.click.ThrottledClickListener;

class BuyAndCartClickListener extends ThrottledClickListener {

    final BuyAndCartView buyAndCartView;

    BuyAndCartClickListener(BuyAndCartView buyAndCartView) {
        this.buyAndCartView = buyAndCartView;
    }

    @Override
    public void onViewClick(View v) {
        buyAndCartView.onViewClick(v);
    }
}

/*
 * Opens the detail page for the goods in the left column. The position 0 << 1, which is 0, is
 * added to the row index in search click tracking.
 */
package com.quanoto.spring.ui.activity.widget;

import android.view.View;

import com.quanoto.spring.model.goods.SpringGoods;

class LeftGoodsClickListener implements View.OnClickListener {
    final TwoColumnGoodsView owner;
    final SpringGoods goods;

    LeftGoodsClickListener(TwoColumnGoodsView owner, SpringGoods leftGoods) {
        this.owner = owner;
        this.goods = leftGoods;
    }

    @Override
    public void onClick(View view) {
        owner.openGoodsDetail(goods,0 << 1);
    }
}

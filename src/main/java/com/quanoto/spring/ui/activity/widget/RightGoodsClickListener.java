/*
 * Opens the detail page for the goods in the right column. The position 1 << 0, which is 1, is
 * added to the row index, so with index 4 the tracked position is 5.
 */
package com.quanoto.spring.ui.activity.widget;

import android.view.View;

import com.quanoto.spring.model.goods.SpringGoods;

class RightGoodsClickListener implements View.OnClickListener {
    final TwoColumnGoodsView owner;
    final SpringGoods goods;

    RightGoodsClickListener(TwoColumnGoodsView owner, SpringGoods rightGoods) {
        this.owner = owner;
        this.goods = rightGoods;
    }

    @Override
    public void onClick(View v) {
        owner.openGoodsDetail(goods, 1 << 0);
    }
}

package com.quanoto.modules.brick.goods.goodsview;

import android.view.View;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;

/**
 * Every click calls GoodsShopView.onSimilarClick with null first and the clicked view second.
 */
public final class ShopActionClickListener implements View.OnClickListener {

    public ShopActionClickListener(final TwoGoodsWithActionView.ShopBrandEntranceListener shopBrandEntranceListener) {
    }

    @Override
    public final void onClick(final View v) {
        GoodsShopView.onSimilarClick(null, v);
    }
}

package com.quanoto.modules.brick.goods.goodsview;

import android.view.View;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;

/**
 * Every click calls GoodsShopView.onShopNameClick with null first and the clicked view second.
 */
public final class ShopAttrClickListener implements View.OnClickListener {
    public ShopAttrClickListener(final TwoGoodsWithActionView.ShopBrandEntranceListener shopBrandEntranceListener) {
    }

    @Override
    public final void onClick(final View v) {
        GoodsShopView.onShopNameClick(null, v);
    }
}

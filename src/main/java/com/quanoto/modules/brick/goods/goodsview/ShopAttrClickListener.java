package com.quanoto.modules.brick.goods.goodsview;

import android.view.View;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;

/**
 * Every click calls GoodsShopView.onShopNameClick with the entrance listener first and the clicked view second.
 */
public final class ShopAttrClickListener implements View.OnClickListener {
    private final TwoGoodsWithActionView.ShopBrandEntranceListener shopBrandEntranceListener;

    public ShopAttrClickListener(final TwoGoodsWithActionView.ShopBrandEntranceListener shopBrandEntranceListener) {
        this.shopBrandEntranceListener = shopBrandEntranceListener;
    }

    @Override
    public final void onClick(final View v) {
        GoodsShopView.onShopNameClick(shopBrandEntranceListener, v);
    }
}

package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.view.View;

public final class ShopLabelClickListener implements View.OnClickListener {

    private final SearchTwoGoodsWithActionView.ShopBrandEntranceListener listener;

    public ShopLabelClickListener(SearchTwoGoodsWithActionView.ShopBrandEntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        // Delegates to the static handler, passing the listener and the clicked view.
        SearchGoodsShopView.shopNameClick(listener, v);
    }
}

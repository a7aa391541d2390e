package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.view.View;

public final class ShopLabelClickListener implements View.OnClickListener {

    public ShopLabelClickListener(SearchTwoGoodsWithActionView.ShopBrandEntranceListener listener) {
    }

    @Override
    public final void onClick(final View v) {
        // Delegates to the static handler, passing null and the clicked view.
        SearchGoodsShopView.shopNameClick(null, v);
    }
}

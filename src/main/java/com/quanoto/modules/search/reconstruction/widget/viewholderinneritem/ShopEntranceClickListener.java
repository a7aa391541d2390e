package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.view.View;

public final class ShopEntranceClickListener implements View.OnClickListener {

    public ShopEntranceClickListener(SearchTwoGoodsWithActionView.ShopBrandEntranceListener listener) {
    }

    @Override
    public final void onClick(final View v) {
        // Delegates to the static handler, passing null and the clicked view.
        SearchGoodsShopView.similarDataClick(null, v);
    }
}

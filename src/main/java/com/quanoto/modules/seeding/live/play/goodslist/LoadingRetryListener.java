/*
 * Hands the loading view's retry to the pop-up's data loader, which reloads using the input the
 * pop-up last set.
 */
package com.quanoto.modules.seeding.live.play.goodslist;

import com.quanoto.modules.net.LoadingView;

/** The goods-list pop-up's retry: loads the list again. */
class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {
    final GoodsListPopupWindow popup;

    LoadingRetryListener(GoodsListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onReloading() {
        // Does nothing until the pop-up has given the loader its input and callback.
        popup.dataLoader.loadData();
    }
}

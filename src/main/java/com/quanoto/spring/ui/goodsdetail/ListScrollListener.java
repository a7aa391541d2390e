/*
 * Pauses image loading in the brand goods adapter while the list is flinging and turns it back on
 * for any other scroll state, idle or touch scrolling; onScroll does nothing.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BrandGoodsDetailActivity activity;

    ListScrollListener(BrandGoodsDetailActivity activity) {
            this.activity = activity;
        }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.goodsAdapter != null) {
            activity.goodsAdapter.setImageLoadEnabled(scrollState != SCROLL_STATE_FLING);
        }
    }
}

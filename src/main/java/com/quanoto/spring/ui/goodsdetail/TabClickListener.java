/*
 * Handles a click on a comment label tab: it stores the tab's position in adapter.selectedTab and
 * notifies adapter.tabListener, which must be set; the highlight moves when the header is next
 * bound.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {
    final GoodsDetailAdapter adapter;
    final TextView tabView;

    TabClickListener(GoodsDetailAdapter adapter, TextView tabItem) {
        this.adapter = adapter;
        this.tabView = tabItem;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedTab = adapter.tabViews.indexOf(tabView);
        adapter.tabListener.onTabSelected(adapter.selectedTab);
    }
}

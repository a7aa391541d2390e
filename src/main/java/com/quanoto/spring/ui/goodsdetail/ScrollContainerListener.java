/*
 * Reacts to the scroll container of GoodsDetailActivity. Reaching the end shows the back-to-top
 * button and the title line and tells the goods fragment it is at the bottom; a status change
 * undoes all three.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.common.utils.Logger;
import com.quanoto.common.widgets.ScrollViewContainer;

class ScrollContainerListener implements ScrollViewContainer.ScrollListener {
    final GoodsDetailActivity activity;

    ScrollContainerListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
        Logger.debug("---scrollviewToBottom---");
        activity.upToHeadIv.setVisibility(View.VISIBLE);
        activity.titleBarBottomLine.setVisibility(View.VISIBLE);
        activity.goodsFragment.setScrolledToBottom(true);
    }

    @Override
    public void onScrollChanged(int newStatus) {
        Logger.debug("---scrollviewToUp---");
        activity.upToHeadIv.setVisibility(View.INVISIBLE);
        // Only status 1 also resets the graphic web view and the outer scroll view to their tops.
        if (newStatus == 1) {
            activity.graphicWebView.scrollTo(0, 0);
            activity.scrollView.fullScroll(View.FOCUS_UP);
        }
        activity.titleBarBottomLine.setVisibility(View.GONE);
        activity.goodsFragment.setScrolledToBottom(false);
    }
}

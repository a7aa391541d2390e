/*
 * Listens to the activity's comment list scrolling. Every scroll movement, and every touch or
 * fling state, tells the activity that its selection may have changed. Coming to rest at the end
 * of the list can load more comments.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.widget.AbsListView;

class GoodsDetailScrollListener implements AbsListView.OnScrollListener {
    final ViewGoodsDetailActivity activity;

    GoodsDetailScrollListener(ViewGoodsDetailActivity viewGoodsDetailActivity) {
        this.activity = viewGoodsDetailActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.onSelectionChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // State 0 is idle. More comments are requested only when the last visible position
                // is the list's last one, tabType is 2 and the comment page reports load status 0.
                if (this.activity.commentList.getLastVisiblePosition() != this.activity.commentList.getCount() - 1) {
                    return;
                }
                if (this.activity.tabType == 2) {
                    if (this.activity.commentPage.getLoadStatus() == 0) {
                        this.activity.loadMoreComments();
                        return;
                    }
                    return;
                }
                return;
            case 1:
            case 2:
                this.activity.onSelectionChanged();
                return;
            default:
                return;
        }
    }
}

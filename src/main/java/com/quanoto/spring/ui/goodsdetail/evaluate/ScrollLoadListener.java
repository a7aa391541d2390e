/*
 * Loads the next comment page when the fragment's list comes to rest with its last row visible.
 * Scroll movement itself is ignored.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.widget.AbsListView;

import com.quanoto.common.utils.Logger;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final EvaluateFragment fragment;

    ScrollLoadListener(EvaluateFragment evaluateFragment) {
        this.fragment = evaluateFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                Logger.debug("position:" + this.fragment.listView.getLastVisiblePosition() + "--count:" + this.fragment.listView.getCount());
                // State 0 is idle. getCount includes the footer view added in initViews, so this
                // fires when the footer row is the last visible one.
                if (this.fragment.listView.getLastVisiblePosition() == this.fragment.listView.getCount() - 1) {
                    this.fragment.loadNextPage();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

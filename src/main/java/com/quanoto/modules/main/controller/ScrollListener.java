/*
 * Reacts to every scroll of the fragment's list. Near the end of the list it starts the footer's
 * and the fragment's load-more. It then updates the scroll offset, the quick-fix tip and the title
 * bar alpha, and passes scroll events on to the host activity when that activity implements
 * MainScrollListener.
 */
package com.quanoto.modules.main.controller;

import android.widget.AbsListView;

import com.quanoto.modules.main.widget.MainScrollListener;

final class ScrollListener implements AbsListView.OnScrollListener {
    final SpringTabFragment fragment;

    ScrollListener(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Start loading the next page once the list is close enough to its end.
        if (absListView.getLastVisiblePosition() >= absListView.getAdapter().getCount() - this.fragment.tipPosition) {
            this.fragment.mFooterView.loadMore();
            this.fragment.loadMore();
        }
        SpringTabFragment.onScrollOffset(this.fragment, firstVisibleItem);
        SpringTabFragment.onScrollUpdate(this.fragment);
        this.fragment.updateQuickFixTip();
        this.fragment.switchTitleBarAlpha();
        // getActivity can return null or another activity type; the instanceof check skips
        // forwarding in both cases.
        if (this.fragment.getActivity() instanceof MainScrollListener) {
            ((MainScrollListener) this.fragment.getActivity()).onScroll();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (this.fragment.getActivity() instanceof MainScrollListener) {
            ((MainScrollListener) this.fragment.getActivity()).onScrollStateChanged(scrollState);
        }
    }
}

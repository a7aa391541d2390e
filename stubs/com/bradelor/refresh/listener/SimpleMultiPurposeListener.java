// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: a listener with every callback empty; subclasses override the ones they need.
// The layout reports header moves with itself; they are handed on with its refresh header.
package com.bradelor.refresh.listener;

import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.constant.RefreshState;

public class SimpleMultiPurposeListener implements RefreshStateListener {

    @Override
    public void onHeaderMoving(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset,
                               int headerHeight, int maxDragHeight) {
        onHeaderMoving(refreshLayout != null ? refreshLayout.getRefreshHeader() : null, isDragging, percent, offset,
                headerHeight, maxDragHeight);
    }

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int maxDragHeight) {
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}

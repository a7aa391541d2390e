/*
 * Watches a RecyclerView's scrolling to decide when the next page should load. Each scroll event
 * records the last visible adapter position, and when scrolling comes to rest near the end the
 * listener sets loading and advances pageNo. onLoadFinished must be called afterwards to clear
 * loading; until then no further page is triggered. Defaults are page 1, size 10, enabled, and no
 * preload threshold.
 */
package com.quanoto.base.ui.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public int pageSize;
    public int pageNo;
    public boolean loadMoreEnabled;
    public boolean loading;
    public int preloadThreshold;
    public int lastVisiblePosition;
    // -1: not detected yet, 0: LinearLayoutManager, 1: StaggeredGridLayoutManager
    public int layoutType;

    public LoadMoreScrollListener() {
        this(1, 10);
    }

    public LoadMoreScrollListener(int pageNo, int pageSize) {
        this.loading = false;
        this.loadMoreEnabled = true;
        this.preloadThreshold = 0;
        this.layoutType = -1;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * The layout type is detected once and cached in layoutType, so later calls skip the
     * instanceof checks.
     */
    public final int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastVisiblePosition = -1;
        if (this.layoutType == -1) {
            this.layoutType = detectLayoutType(layoutManager);
        }
        if (this.layoutType == 0) {
            lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        }
        else if (this.layoutType == 1) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            final int[] mTotalItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(mTotalItemPositions);
            // Staggered grids report one last position per span, and the largest wins: spans
            // reporting 7 and 9 give 9.
            lastVisiblePosition = findMaxPosition(mTotalItemPositions);
        }
        return lastVisiblePosition;
    }

    public final int findMaxPosition(final int[] positions) {
        // Starts from positions[0], so the array must hold at least one entry.
        int max = positions[0];
        for (int length = positions.length, i = 0; i < length; ++i) {
            final int position = positions[i];
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    public int detectLayoutType(final RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids also take type 0.
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutType = 0;
            return this.layoutType;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            this.layoutType = 1;
            return this.layoutType;
        }
        throw new IllegalArgumentException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }

    public synchronized boolean isLoading() {
        return this.loading;
    }

    public void onLoadFinished(final boolean hasNewData) {
        this.loading = false;
        if (!hasNewData) {
            // No data came back, so the page advanced in onScrollStateChanged is undone: pageNo 2
            // after the trigger returns to 1, and the next trigger asks for 2 again.
            --this.pageNo;
        }
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.isLoading()) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        final int itemCount = layoutManager.getItemCount();
        // 停止滚动且已滑到末尾（减去预加载阈值）时进入下一页
        if (this.loadMoreEnabled && !this.loading && itemCount >= childCount && childCount > 0 && newState == 0 && this.lastVisiblePosition >= itemCount - this.preloadThreshold - 1) {
            // Reached only when the view is idle (state 0), has children laid out, and has a
            // lastVisiblePosition from the latest onScrolled within preloadThreshold of the end.
            // With 20 items this needs position 19 at threshold 0, or 16 at threshold 3.
            this.loading = true;
            ++this.pageNo;
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Refreshed on every scroll callback so that onScrollStateChanged can judge the end
        // position when scrolling stops.
        this.lastVisiblePosition = this.findLastVisiblePosition(recyclerView.getLayoutManager());
    }

    public interface OnEndOfListListener {
        void onEndOfList(int nextPageNo);
    }
}

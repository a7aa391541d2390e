/*
 * Asks for the next page when a scroll comes to rest with the last item visible. onScrolled
 * records the last visible adapter position; onScrollStateChanged then checks it, sets the loading
 * flag, increments pageNo and passes the new number to the OnEndOfListListener. No further request
 * fires until loadComplete clears the flag, and a failed load rolls pageNo back by one.
 */
package com.quanoto.base.ui.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecyclerOnScrollListenerImpl extends RecyclerView.OnScrollListener {
    protected OnEndOfListListener endOfListListener;
    /**
     * Set on each request and cleared only by loadComplete, so only one page is requested at a
     * time.
     */
    protected boolean mLoading = false;
    protected boolean mLoadMoreEnable = true;
    /**
     * Rows before the end at which loading starts; with 0, the very last item must be visible.
     */
    private int loadMoreOffset = 0;
    protected int mPageSize = 10;
    protected int pageNo = 1;
    private int layoutManagerType = -1;
    private int lastVisiblePosition;

    public interface OnEndOfListListener {
        void onEndOfList(int nextPageNo);
    }

    static {
        ReportUtil.addClassCallTime(1578560990);
    }

    private RecyclerOnScrollListenerImpl() {
        this.pageNo = 1;
        this.mPageSize = 10;
    }

    /**
     * The byte value is unused; it only makes the private defaults reachable from outside.
     */
    public RecyclerOnScrollListenerImpl(byte b) {
        this();
    }

    private synchronized boolean isLoading() {
        return this.mLoading;
    }

    public final void setLoadMoreEnable(boolean loadMoreEnable) {
        this.mLoadMoreEnable = loadMoreEnable;
    }

    /**
     * Example: page 2 is loaded, a scroll raises pageNo to 3, the load fails, and pageNo returns
     * to 2 so the next scroll asks for 3 again.
     */
    public final void loadComplete(boolean success) {
        this.mLoading = false;
        if (!success) {
            this.pageNo--;
        }
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public final void setOnEndOfListListener(OnEndOfListListener endOfListListener) {
        this.endOfListListener = endOfListListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager kind is found on the first scroll and kept; GridLayoutManager extends
        // LinearLayoutManager and so takes case 0, and any other kind throws.
        if (this.layoutManagerType == -1) {
            if (layoutManager instanceof LinearLayoutManager) {
                this.layoutManagerType = 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                this.layoutManagerType = 1;
            } else {
                throw new IllegalArgumentException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        int lastVisiblePosition = -1;
        switch (this.layoutManagerType) {
            case 0:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case 1:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // A staggered grid reports one last position per span; the largest of them counts
                // as the list's last visible item.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisiblePosition = findMax(lastPositions);
                break;
        }
        this.lastVisiblePosition = lastVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!isLoading()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            // newState 0 is SCROLL_STATE_IDLE. Example: with 20 items and offset 0, loading starts
            // only once position 19 is visible and the scroll has stopped; visibleItemCount > 0
            // skips a list with no laid-out children.
            if (this.mLoadMoreEnable && !this.mLoading && itemCount >= visibleItemCount && visibleItemCount > 0 && newState == 0 && this.lastVisiblePosition >= (itemCount - this.loadMoreOffset) - 1) {
                this.mLoading = true;
                this.pageNo++;
                if (this.endOfListListener != null) {
                    this.endOfListListener.onEndOfList(this.pageNo);
                }
            }
        }
    }

    private static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}

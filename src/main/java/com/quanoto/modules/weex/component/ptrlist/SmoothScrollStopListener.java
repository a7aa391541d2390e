/*
 * Holds the target recycler view, axis and pixel offset for a pending post-scroll adjustment. When
 * the smooth scroll ends, it queues a SmoothScrollRunnable to apply that offset.
 */
package com.quanoto.modules.weex.component.ptrlist;

import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;

public class SmoothScrollStopListener implements ExtendedLinearLayoutManager.OnSmoothScrollEndListener {
    public final WXRecyclerView2 recyclerView;
    public final int orientation;
    public final int offset;

    public SmoothScrollStopListener(final WXRecyclerView2 recyclerView, final int orientation, final int offset) {
        this.recyclerView = recyclerView;
        this.orientation = orientation;
        this.offset = offset;
    }

    /**
     * Posting defers the extra smoothScrollBy to the next message loop turn instead of starting a
     * new scroll inside the end callback of the one just finishing.
     */
    public void onStop() {
        this.recyclerView.post((Runnable) new SmoothScrollRunnable(this));
    }
}

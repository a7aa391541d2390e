package com.quanoto.modules.brick.adapter.comm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists: onLoadMore is called once each time the last adapter item
 * comes into view. It is called again only after the last item has left the view, or after the
 * list has grown and its new last item shows.
 */
public class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    /** Whether the last item was showing at the previous scroll. */
    public boolean lastItemShown;

    /** Adapter item count when onLoadMore was last called. */
    private int lastItemCount = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            lastItemShown = false;
            return;
        }
        View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        boolean shown = lastView != null
                && layoutManager.getPosition(lastView) == layoutManager.getItemCount() - 1;
        if (shown && (!lastItemShown || layoutManager.getItemCount() != lastItemCount)) {
            lastItemShown = true;
            lastItemCount = layoutManager.getItemCount();
            onLoadMore(lastView);
        } else if (!shown) {
            lastItemShown = false;
        }
    }

    /**
     * Called when the last item shows. Subclasses load the next page here.
     *
     * @param currentView the view of the last item
     */
    public void onLoadMore(View currentView) {
    }
}

/*
 * Staggered grid layout manager for the search list that differs from its parent only by guarding
 * the child layout pass.
 */
package com.quanoto.modules.search.reconstruction.adapter.staggered;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.log.KLog;

public class SearchStaggeredLayoutManagement extends StaggeredGridLayoutManager {
    public SearchStaggeredLayoutManagement(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public SearchStaggeredLayoutManagement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Any Exception thrown by the parent layout pass is caught and logged under the "search" tag
     * instead of propagating out of the layout call; that pass may then leave children partly laid
     * out.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            KLog.errorWithThrowable("search", "SearchStaggeredLayoutManagement", e.getMessage(), e);
        }
    }
}

/*
 * Staggered grid layout manager that forwards each vertical scroll to a nested parent list through
 * LayoutManagerHelper, in the same order as the linear variant. It also carries its own state
 * across window detach and reattach. onDetachedFromWindow stores the result of onSaveInstanceState
 * in savedState, and onAttachedToWindow restores it before the superclass attach. Errors thrown by
 * the superclass during layout or item insertion are caught and dropped.
 */
package com.quanoto.modules.main.csection.container.nested;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class NestedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public RecyclerView nestedParent;

    public NestedStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public NestedStaggeredGridLayoutManager setNestedParent(RecyclerView nestedParent) {
        this.nestedParent = nestedParent;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Visibility is sampled before the superclass scroll; both helper calls then get the
        // requested dy and the actual consumed2, which is returned unchanged.
        boolean fullAppearInParent = LayoutManagerHelper.isChildPartlyAppearInParent(nestedParent);
        int consumed2 = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(nestedParent, dy, consumed2, fullAppearInParent);
        LayoutManagerHelper.scrollVerticallyBy(nestedParent, dy, consumed2);
        return consumed2;
    }

    /**
     * Written on each detach and read on the next attach; before the first detach it is still
     * null.
     */
    public Parcelable savedState;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any Throwable thrown during layout is caught here, so no exception from a layout
            // pass reaches the caller.
            super.onLayoutChildren(recycler, state);
        } catch (Throwable t) {
        }
    }

    /**
     * 恢复从window分离时保存的状态
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // State is restored before the superclass attach runs; on a first attach the null
        // savedState is passed on as is.
        onRestoreInstanceState(savedState);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Preserve the state of the LayoutManager when detaching from window.
        savedState = onSaveInstanceState();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            // Errors raised while the superclass records an insertion are caught the same way as
            // in layout.
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Throwable t) {
        }
    }
}

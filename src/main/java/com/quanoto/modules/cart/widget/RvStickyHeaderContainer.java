/*
 * Pins a copy of a section header row over the wrapped RecyclerView. Only the first RecyclerView
 * added as a child is watched. Each scroll, and each setNoHeaderPosition call, works out which
 * header applies. The pinned holder comes from the list's own adapter and is created once. It is
 * bound only when the header position changes and hidden when no header applies. init sets the
 * view type to look for.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the cart list and pins the row of the header type above it: the last header row at or
 * before the first visible row, bound again when it changes. From the no-header position on (the
 * rows after the cart, such as the recommendations) nothing is pinned.
 */
public class RvStickyHeaderContainer extends FrameLayout {
    /**
     * -1 means unset for these three: no type, no cut-off position, no header bound.
     */
    private int mHeaderViewType = -1;
    private int mNoHeaderPosition = -1;
    private int mHeaderPosition = -1;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mHeaderHolder;

    public RvStickyHeaderContainer(Context context) {
        this(context, null);
    }

    public RvStickyHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int headerViewType) {
        mHeaderViewType = headerViewType;
    }

    public void setNoHeaderPosition(int noHeaderPosition) {
        mNoHeaderPosition = noHeaderPosition;
        updateHeader();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first RecyclerView child gets the scroll listener; later children are ignored.
        if (child instanceof RecyclerView && mRecyclerView == null) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateHeader();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void updateHeader() {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        // Adapter position of the topmost attached child. It is -1 when the list is missing or
        // empty, or when that child has no adapter position.
        int first = mRecyclerView == null || mRecyclerView.getChildCount() == 0 ? -1
                : mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
        int position = -1;
        if (adapter != null && first >= 0 && (mNoHeaderPosition < 0 || first < mNoHeaderPosition)) {
            // Walks back from the first visible row, clamped to the last item, to the nearest
            // header row. For example, first 7 with headers at 2 and 5 picks 5.
            for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
                if (adapter.getItemViewType(i) == mHeaderViewType) {
                    position = i;
                    break;
                }
            }
        }
        if (position < 0) {
            if (mHeaderHolder != null) {
                mHeaderHolder.itemView.setVisibility(View.GONE);
            }
            mHeaderPosition = -1;
            return;
        }
        if (mHeaderHolder == null) {
            // Made once and added after the list, so it draws on top of it.
            mHeaderHolder = adapter.createViewHolder(this, mHeaderViewType);
            addView(mHeaderHolder.itemView);
        }
        // Rebinding only on a change means scrolling inside one section does not rebind on every
        // scroll event.
        if (position != mHeaderPosition) {
            adapter.bindViewHolder(mHeaderHolder, position);
            mHeaderPosition = position;
        }
        mHeaderHolder.itemView.setVisibility(View.VISIBLE);
    }
}

/*
 * Places every item of a RecyclerView in rows that wrap at the right padding edge, and scrolls
 * them all by a single vertical offset. Each layout pass measures and positions every item from
 * position 0, records the total content height and clamps the scroll offset to it.
 * scrollVerticallyBy then only moves the attached children and the stored offset, relying on the
 * height from the last layout.
 */
package com.taobao.taopai.business.image.edit.tag;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Lays the tags of a list out as words in a paragraph: left to right, a new line when the next tag
 * does not fit; the list scrolls up and down when the lines overflow it.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int mScrollY;
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds all children, so every item stays attached and none is recycled for
        // being off-screen.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // The second test keeps an item wider than the row on a row of its own rather than
            // starting an empty row: with padding 0 and width 100, a 120-wide item at left 0 is
            // placed at 0..120.
            if (left + w > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Positions are worked out in content coordinates and then shifted up by the current
            // scroll.
            layoutDecoratedWithMargins(child, left, top - mScrollY, left + w, top + h - mScrollY);
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = top + lineHeight + getPaddingBottom();
        int laidOutScrollY = mScrollY;
        // If the content shrank, the offset is clamped: content 300, view 200, offset 150 becomes
        // 100, and the children laid out at 150 are moved down by 50 to match.
        mScrollY = Math.max(0, Math.min(mScrollY, mContentHeight - getHeight()));
        offsetChildrenVertical(laidOutScrollY - mScrollY);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the content is no taller than the view, max is 0 and no scroll is consumed.
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(mScrollY + dy, max));
        int consumed = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}

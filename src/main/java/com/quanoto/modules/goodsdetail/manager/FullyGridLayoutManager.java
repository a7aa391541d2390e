/*
 * Measures a RecyclerView grid from its items, so the list can take the size of its content rather
 * than the size of its parent. onMeasure measures every item once through measureItem, which
 * writes each result into the shared mMeasuredDimension buffer. For a vertical grid it sums one
 * item per row and takes the width from the first item; for a horizontal grid it sums one item per
 * column and takes the height from the first item. An exact spec from the parent overrides either
 * value, and the final size is both stored in the public fields and passed to
 * setMeasuredDimension.
 */
package com.quanoto.modules.goodsdetail.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.KLog;

public class FullyGridLayoutManager extends GridLayoutManager {
    public int mMeasuredWidth = 0;
    public int mMeasuredHeight = 0;
    /**
     * 单个 item 测量结果：第零位为含 margin 的宽度，第一位为含 margin 的高度
     */
    public int[] mMeasuredDimension = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 测量指定位置的 item，结果（含 margin）写入 measuredDimension
     */
    public final void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Positions at or past the item count return without writing, so the caller keeps whatever
        // the buffer held before.
        if (position >= getItemCount()) {
            return;
        }
        try {
            // The view comes from the recycler and is handed back through recycleView once its
            // size has been read.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams)
                                view.getLayoutParams();
                // The child spec follows ViewGroup's usual rules: it is built from the parent spec
                // minus this manager's padding, combined with the item's own layout width or
                // height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() +
                        p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // A failure is only printed; the buffer may then keep what an earlier call wrote, and
            // onMeasure uses those numbers as this item's size.
            e.printStackTrace();
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        final int count = getItemCount();
        final int span = getSpanCount();
        // Every item is measured, even though only the first item and the first item of each row
        // or column add to the totals.
        for (int i = 0; i < count; i++) {
            int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureItem(recycler, i, measureWidthSpec, measureHeightSpec, mMeasuredDimension);
            //获取第一个view的宽度，因为每行的宽度都是一样的，所以计算一个就好了
            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                // A new column starts at every multiple of span. For example, with span 3 and
                // items 120 px wide, seven items start columns at 0, 3 and 6, which gives a width
                // of 360.
                if (i % span == 0) {
                    width = width + mMeasuredDimension[0];
                }
                // Only the first item's height counts for a horizontal grid; later items with
                // other heights do not change it.
                if (i == 0) {
                    KLog.debug("app", "FullyGridLayoutManager", "mMeasuredDimension:" + mMeasuredDimension[1]);
                    height = mMeasuredDimension[1];
                }
            } else {
                // For example, five items with span 2, each 100 px tall with margins, start rows
                // at 0, 2 and 4, which gives a height of 300.
                if (i % span == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Only EXACTLY changes the value here; AT_MOST and UNSPECIFIED keep the measured sum, even
        // when it is larger than widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        // The public fields hold the same numbers passed to setMeasuredDimension, so callers can
        // read the final size after measuring.
        // Only a horizontal grid without an exact height spec multiplies the height by the span count.
        if (getOrientation() == GridLayoutManager.HORIZONTAL && heightMode != View.MeasureSpec.EXACTLY) {
            // For example, span 3 and a first item 50 px tall give a height of 150.
            height = getSpanCount() * height;
        }
        mMeasuredHeight = height;
        mMeasuredWidth = width;
        setMeasuredDimension(width, height);
    }

}

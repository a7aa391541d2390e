/*
 * Lets a RecyclerView grid size itself to its whole content by measuring every adapter item in
 * onMeasure rather than only the visible ones. Each child is fetched from the recycler, measured
 * with margins, and recycled again, and its size goes into the shared childSizes array. In a
 * vertical grid the height grows by one child height at the start of each row, and the width is
 * the first child's width. In a horizontal grid the width grows by one child width at the start of
 * each column, and the height is the first child's height times the span count. An EXACTLY spec
 * from the parent overrides the summed value on that axis.
 */
package com.quanoto.spring.ui.goodsdetail.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Reused scratch pair holding the last measured child as {width, height} including margins. If
	 * measuring a position throws, the previous child's sizes stay and are counted again.
	 */
	private int[] childSizes = new int[2];
	
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        measuredWidth = 0;
        measuredHeight = 0;
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        measuredWidth = 0;
        measuredHeight = 0;
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    	final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;
		int count = getItemCount();
		int spanCount = getSpanCount();
		// Vertical example with spanCount 3 and seven items each 100 tall: rows start at i = 0, 3
		// and 6, so height becomes 300.
		for (int i = 0; i < count; i++) {
			int widthOff = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int heightOff = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int[] sizes = childSizes;
			// Measure the child at this position, margins included
			if (i < getItemCount()) {
				try {
					View view = recycler.getViewForPosition(i);
					if (view != null) {
						final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
						final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthOff,
								getPaddingLeft() + getPaddingRight(), lp.width);
						final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightOff,
								getPaddingTop() + getPaddingBottom(), lp.height);
						view.measure(childWidthSpec, childHeightSpec);
						sizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
						sizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
						recycler.recycleView(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Orientation 0 is horizontal. For example, with spanCount 2 and five items each 80
			// wide, columns start at i = 0, 2 and 4, so width is 240.
			if (getOrientation() == 0) {
				if (i % spanCount == 0) {
					width += childSizes[0];
				}
				if (i == 0) {
					new StringBuilder("mMeasuredDimension:").append(childSizes[1]);
					height = childSizes[1];
				}
			} else {
				height = (i % spanCount == 0) ? height + childSizes[1] : height;
				width =  (i == 0) ? childSizes[0]: width; 
			}
		}
		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		default:
			break;
		}

		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		default:
			break;
		}

		// For a horizontal grid without an exact height spec, the reported height is multiplied by b.
		// For example, with b = 2 and height 100, the manager reports 200.
		int ret = (getOrientation() == 0 && heightMode != View.MeasureSpec.EXACTLY)
				? getSpanCount() * height : height;
		// The values stored in these fields match what setMeasuredDimension reports, including the
		// span-count multiplication.
		measuredWidth = width;
		measuredHeight = ret; 
		setMeasuredDimension(width, ret) ;
	}
}

/*
 * GridLayoutManager that sizes its RecyclerView to fit the grid's content by measuring one cell
 * size and adding it once per line. onMeasure walks every item and has measureScrap measure a
 * scrap view into the shared cellSize array. It then sums one cell per line along the layout
 * direction and takes a single cell across it. An EXACTLY spec replaces either result with the
 * parent's size.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
	/**
	 * Last measured cell size, with width at 0 and height at 1, margins included. Each iteration
	 * reuses it, so a measure that throws leaves the previous values, which are zeros at first.
	 */
	private int[] cellSize = new int[2];

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}


	@Override
	public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;
		int count = getItemCount();
		int spanCount = getSpanCount();
		for (int i = 0; i < count; i++) {
			int iWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int iHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			if (i < getItemCount()) {
				measureScrap(recycler, iWidthSpec, iHeightSpec, cellSize);
			}
			// Orientation 0 is horizontal. A new column starts every spanCount items, so 7 items
			// in 3 spans add three cell widths (at 0, 3 and 6), while the height stays one cell
			// tall.
			if (getOrientation() == 0) {
				width += i % spanCount == 0 ? cellSize[0] : 0;
				height = i == 0 ? cellSize[1] : height;
			} else {
				height += i % spanCount == 0 ? cellSize[1] : 0;
				width = i == 0 ? cellSize[0] : width;
			}
		}
		switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
				width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
				break;
		}
		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
				break;
		}
		setMeasuredDimension(width, height);
	}
	private void measureScrap(RecyclerView.Recycler recycler, int widthSpec, int heightSpec, int[] cellSize) {
		try {
			// Always position 0, so every cell takes the size of the first item. The view goes
			// back to the recycler after it is measured.
			View scrap = recycler.getViewForPosition(0);
			if (scrap != null) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) scrap.getLayoutParams();
				int horizontalSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
				int verticalSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
				scrap.measure(horizontalSpec, verticalSpec);
				cellSize[0] = scrap.getMeasuredWidth() + lp.leftMargin + (lp.rightMargin);
				cellSize[1] = scrap.getMeasuredHeight() + lp.bottomMargin + (lp.topMargin);
				recycler.recycleView(scrap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final boolean f() {
		return false;
	}
}

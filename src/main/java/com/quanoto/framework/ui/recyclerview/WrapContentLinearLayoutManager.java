package com.quanoto.framework.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Since it's so common that we need a LinearLayoutManager to handle
 * the weight of its width or its height based on its content.
 * Just use this class instead of
 * {@link android.support.v7.widget.LinearLayoutManager}.<br/>
 * Notice:<br/>
 * this class only measure first view in order to save time.
 */

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	/**
	 * This array is allocated once and reused, so onMeasure creates no array per pass.
	 */
	private int[] measuredSize;

	public WrapContentLinearLayoutManager(Context context) {
		super(context);
		measuredSize = new int[2];
	}

	@Override
	public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int heightmode = View.MeasureSpec.getMode(heightSpec);
		int heightsize = View.MeasureSpec.getSize(heightSpec);

		// With no items the original specs are passed straight to f.
		if (state.getItemCount() <= 0) {
			setMeasuredDimension(widthSpec, heightSpec);
			return;
		}
		try {
			int unSpecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			final int[] measuredDimension = measuredSize;
			// Only the first child is measured. Its height spec is unspecified apart from p() +
			// r() and its own layout height.
			View view = recycler.getViewForPosition(0);
			if (view != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
				view.measure(widthSpec, ViewGroup.getChildMeasureSpec(unSpecified, getPaddingTop() + getPaddingBottom(), p.height));
				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				// For example, a 120 px child with 8 px top and bottom margins gives 136.
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin +  p.topMargin;
				recycler.recycleView(view);
			}
			// An EXACTLY height keeps its size. Otherwise the first child's height, including
			// margins and the list's padding, is used, capped by an AT_MOST limit.
			int wrapHeight = measuredSize[1] + getPaddingTop() + getPaddingBottom();
			if (heightmode == View.MeasureSpec.AT_MOST) {
				wrapHeight = Math.min(wrapHeight, heightsize);
			}
			setMeasuredDimension(widthSpec, heightmode == View.MeasureSpec.EXACTLY ? heightsize : wrapHeight);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			setMeasuredDimension(widthSpec, heightSpec);
		}
	}

}

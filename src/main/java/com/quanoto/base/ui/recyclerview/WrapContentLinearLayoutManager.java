/*
 * Linear layout manager that, during a RecyclerView measure pass, sets the RecyclerView's minimum
 * height to its tallest item. Every adapter position is measured through measureItem, which writes
 * width and height into the shared measuredSize buffer. The recyclerView passed in must be the one
 * this manager lays out.
 */
package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public final RecyclerView recyclerView;
    public final int[] measuredSize = new int[2];

    public WrapContentLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Only the measure-time layout continues; ordinary layout passes stop after the normal
        // child layout.
        if (!state.isMeasuring()) {
            return;
        }

        int size = state.getItemCount();
        if (size <= 0) {
            return;
        }

        // 以最高的 item 高度作为 RecyclerView 的最小高度
        int maxHeight = 0;
        for (int i = 0; i < size; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredSize);
            int height = measuredSize[1];
            if (height > maxHeight) {
                maxHeight = height;
            }
        }

        // Example: item heights 40, 72 and 56 with padding 8 top and bottom give a minimum height
        // of 72 + 16 = 88.
        maxHeight += recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        recyclerView.setMinimumHeight(maxHeight);
    }

    public final void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size) {
        View childView = recycler.getViewForPosition(position);
        if (childView != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // A fixed lp.height yields an exact height spec, while other heights leave the child
            // unconstrained; the result includes vertical margins.
            childView.measure(widthSpec,
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            size[0] = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            size[1] = childView.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // The view goes back to the recycler so the real layout can reuse it.
            recycler.recycleView(childView);
        }
    }
}

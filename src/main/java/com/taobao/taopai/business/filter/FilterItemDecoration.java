/*
 * Sets left and right gaps for list items: 7dp between neighbours and 18dp at the outer ends, the
 * first item's left and the last item's right.
 */
package com.taobao.taopai.business.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    Context mContext;

    int mMetrics1;
    int mMetrics2;

    public FilterItemDecoration(Context context) {
        mContext = context;

        mMetrics1 = DensityUtils.dpToPx(mContext, 7);
        mMetrics2 = DensityUtils.dpToPx(mContext, 18);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mMetrics2;
        } else {
            outRect.left = mMetrics1;
        }

        // A lone item is both first and last, so it gets 18dp on both sides.
        if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
            outRect.right = mMetrics2;
        } else {
            outRect.right = mMetrics1;
        }
    }
}

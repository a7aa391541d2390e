/*
 * Gives each grid item a left inset of 5 dp converted to pixels, whichever parity its layout
 * position has; the other three sides keep the zero RecyclerView sets before each call.
 */
package com.quanoto.modules.search.holder.two;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public final class ItemDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(1752114617);
    }

    public ItemDecoration(int spanCount, int spacing) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = DensityUtils.dpToPx(5);
        } else {
            outRect.left = DensityUtils.dpToPx(5);
        }
    }
}

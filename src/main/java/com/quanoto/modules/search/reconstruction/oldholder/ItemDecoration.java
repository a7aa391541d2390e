/*
 * Sets a left inset of 5 dp, converted to pixels, for every item regardless of whether its layout
 * position is even or odd; top, right and bottom stay at the zero RecyclerView starts them from.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public final class ItemDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(-12559750);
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

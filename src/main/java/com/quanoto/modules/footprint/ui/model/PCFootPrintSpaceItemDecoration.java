/*
 * Gives every RecyclerView item the same padding on all four sides, half the requested spacing
 * each, so two neighbours together make up the full spacing. Integer halving drops an odd
 * remainder: for example, 15 becomes 7 per side and a 14 pixel gap.
 */
package com.quanoto.modules.footprint.ui.model;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PCFootPrintSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    static{
        ReportUtil.addClassCallTime(1184669015);
    }

    public PCFootPrintSpaceItemDecoration(int columnCount, int horizontalSpacing, int verticalSpacing){
        this.horizontalSpacing = horizontalSpacing / 2;
        this.verticalSpacing = verticalSpacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = outRect.right = horizontalSpacing;
        outRect.top = outRect.bottom = verticalSpacing;


    }
}

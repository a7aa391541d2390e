package com.quanoto.goodsdetail.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class GoodsDetailItemDecoration extends RecyclerView.ItemDecoration {
    public int gap;
    public int edgeGap;

    static {
        ReportUtil.addClassCallTime(-1172024394);
    }

    /**
     * One gap, in dp, both between the items and at the list's ends.
     */
    public GoodsDetailItemDecoration(int gap) {
        this(gap, gap);
    }

    /**
     * Both gaps are given in dp and stored in pixels.
     */
    public GoodsDetailItemDecoration(int gap, int edgeGap) {
        this.gap = DensityUtils.dpIntToPx(gap);
        this.edgeGap = DensityUtils.dpIntToPx(edgeGap);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Horizontal spacing: the first item gets edgeGap on the left and gap on the right, and
        // the last item gets edgeGap on the right. A single item matches position 0 first, and its
        // right side gets edgeGap too.
        int lastPosition = state.getItemCount() - 1;
        int position = parent.getChildLayoutPosition(view);
        // A view without a layout position keeps the offsets set by super.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.left = edgeGap;
            outRect.right = position == lastPosition ? edgeGap : gap;
        } else if (position == lastPosition) {
            outRect.left = 0;
            outRect.right = edgeGap;
        } else {
            outRect.left = 0;
            outRect.right = gap;
        }
    }
}

/*
 * Adds horizontal spacing in a staggered grid, but only to items whose holder is a
 * CartRecommendDxHolder; other items keep the base class offsets. Items in an even span get the
 * spacing on the left and items in an odd span get it on the right, with the width taken from
 * CartSpacingHelper.getItemMargin(). Any exception raised while reading the layout params or the
 * holder is swallowed, and the offsets stay as they were.
 */
package com.quanoto.modules.cart.adapter.staggered;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.cart.adapter.holder.CartRecommendDxHolder;
import com.quanoto.modules.main.manager.CartSpacingHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartStaggeredMarginItemDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(-875305086);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        try {
            ViewGroup.LayoutParams childLayoutParams = view.getLayoutParams();
            // Only children laid out by a StaggeredGridLayoutManager carry a span index, so views
            // from any other layout manager get no extra offset.
            if (childLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) childLayoutParams;
                int spanIndex = layoutParams.getSpanIndex(); //获取子view的起始位置
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if (viewHolder instanceof CartRecommendDxHolder) {
                    // In a two-span grid, span 0 is padded on its left edge and span 1 on its
                    // right edge, so only the outer sides of the grid get the margin.
                    if (spanIndex % 2 == 0) {
                        outRect.left = CartSpacingHelper.getItemMargin();
                    } else {
                        outRect.right = CartSpacingHelper.getItemMargin();
                    }
                }

            }
        } catch (Exception e) {

        }

    }
}

/*
 * Adds horizontal spacing to recommendation cards in a staggered grid. An item gets the gap from
 * GridSpaceUtil if its holder is an OrderRecDxHolder, or a RecyclerViewHolder wrapping an
 * OrderRecCardViewHolder. The gap goes on the left of even spans and on the right of odd spans.
 * Other items, and items outside a staggered layout, keep the default offsets.
 */
package com.quanoto.order.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.quanoto.order.holder.OrderRecDxHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.core.ultron.holder.OrderRecCardViewHolder;
import app.shared.core.grid.util.GridSpaceUtil;

public final class OrderRecDxDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(-122514335);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any exception while reading the layout params or the holder is swallowed, leaving the
        // offsets already set.
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder instanceof OrderRecDxHolder || (holder instanceof RecyclerViewHolder && (((RecyclerViewHolder) holder).getInnerViewHolder() instanceof OrderRecCardViewHolder))) {
                    // With two columns, span 0 gets a left gap and span 1 a right gap, so each
                    // card's space sits on its outer edge.
                    if (spanIndex % 2 == 0) {
                        outRect.left = GridSpaceUtil.getItemSpace();
                    } else {
                        outRect.right = GridSpaceUtil.getItemSpace();
                    }
                }
            }
        } catch (Exception ignore) {

        }

    }
}

/*
 * Gives grid cards held by a BottomRecDxHolder a side gutter from RecommendSpacing: children in
 * even span indexes get it on the left, odd ones on the right.
 */
package com.quanoto.goodsdetail.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.goodsdetail.holder.BottomRecDxHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.biz.recommend.widget.RecommendSpacing;

/**
 * 推荐模块IDecoration
 */
public class BottomRecDxDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(1553358293);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any exception is caught and dropped, leaving outRect as the base call set it, which is
        // all zero.
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only GridLayoutManager children carry a span index, so with any other layout manager
            // no gutter is added.
            if (layoutParams instanceof GridLayoutManager.LayoutParams) {
                int span = ((GridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder instanceof BottomRecDxHolder) {
                    // Example: span 0 gets left = gutter and span 1 gets right = gutter; the other
                    // side stays 0.
                    if (span % 2 == 0) {
                        //偶数位，左间距
                        outRect.left = RecommendSpacing.getGutter();
                    } else {
                        outRect.right = RecommendSpacing.getGutter();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Sets the spacing around each item of a staggered or plain grid list in getItemOffsets, based on
 * the layout params that the list's layout manager attaches to the item. The edge at span index 0
 * gets the full horizontal gap and the edge next to the other column gets half of it. Items of any
 * other kind keep the offsets left by the superclass.
 */
package com.quanoto.modules.main.csection.helper;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 首页c段商品列表里面每一个item里面的间距
 */
public class HomeCSectionSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 水平方向上的间距
     */
    private int dividerHorizontal;
    /**
     * 垂直方向上的间距
     */
    private int dividerVertical;

    static {
        ReportUtil.addClassCallTime(1076182773);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so an item with neither kind of layout params
        // gets no spacing.
        super.getItemOffsets(outRect, view, parent, state);
        ViewGroup.LayoutParams viewLayoutParam = view.getLayoutParams();
        if (viewLayoutParam instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.isFullSpan()) {
                //设置全跨度
                outRect.left = dividerHorizontal;
                outRect.right = dividerHorizontal;
            } else {
                //根据位置设置左右边距
                if (lp.getSpanIndex() == 0) {
                    // With a gap of 20, span 0 gets left 20 and right 10, and the other span gets
                    // left 10 and right 20, so two columns sit 20 apart, as wide as the outer
                    // margins.
                    outRect.left = dividerHorizontal;
                    outRect.right = dividerHorizontal / 2;
                } else {
                    outRect.right = dividerHorizontal;
                    outRect.left = dividerHorizontal / 2;
                }
            }
            //设置上下间距
            outRect.top = dividerVertical / 2;
            // Integer division rounds odd gaps down, so a vertical gap of 15 gives 7 above and 7
            // below, leaving 14 between rows.
            outRect.bottom = dividerVertical / 2;
        } else if (viewLayoutParam instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridLayoutParam = (GridLayoutManager.LayoutParams) viewLayoutParam;
            // Any span size above 1 is treated as full width, even if the item covers only part of
            // the row.
            if (gridLayoutParam.getSpanSize() == 1) {
                if (gridLayoutParam.getSpanIndex() == 0) {
                    outRect.left = dividerHorizontal;
                    outRect.right = dividerHorizontal / 2;
                } else {
                    outRect.right = dividerHorizontal;
                    outRect.left = dividerHorizontal / 2;
                }
            } else {
                //设置全跨度
                outRect.left = dividerHorizontal;
                outRect.right = dividerHorizontal;
            }
            //设置上下间距
            outRect.top = dividerVertical / 2;
            outRect.bottom = dividerVertical / 2;
        }

    }
}

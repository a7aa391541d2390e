/*
 * Sets the spacing around each item of a staggered-grid RecyclerView by letting the item's own
 * view holder choose its margins. getItemOffsets reads the item's span index from its layout
 * params and, when the holder implements MarginProvider, asks it for all four sides and writes
 * them into outRect. Any other item keeps the offsets the base class sets.
 */
package com.quanoto.modules.personalcenter.staggered;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 个人中心瀑布流ItemDecoration
 */
public class PCStaggeredMarginItemDecoration extends RecyclerView.ItemDecoration {

    static {
        ReportUtil.addClassCallTime(-514601436);
    }

    /**
     * 外界实现不同itemView 的margin自定义
     */
    public interface MarginProvider {
        /**
         * Each value goes straight into the matching side of outRect as a pixel offset, and
         * spanIndex lets an implementation vary margins by column.
         */
        int getMarginLeft(RecyclerView.ViewHolder viewHolder, int spanIndex);
        int getMarginRight(RecyclerView.ViewHolder viewHolder, int spanIndex);
        int getMarginTop(RecyclerView.ViewHolder viewHolder, int spanIndex);
        int getMarginBottom(RecyclerView.ViewHolder viewHolder, int spanIndex);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation clears outRect to zero, so items skipped below get no spacing.
        super.getItemOffsets(outRect, view, parent, state);
        // An exception from a provider is swallowed and leaves the zero offsets, because the sides
        // are assigned only after all four getters return.
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams flexboxLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                int spanIndex = flexboxLayoutParams.getSpanIndex();
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if(viewHolder instanceof MarginProvider){
                    MarginProvider marginProvider = (MarginProvider) viewHolder;
                    int leftMargin = marginProvider.getMarginLeft(viewHolder,spanIndex);
                    int rightMargin = marginProvider.getMarginRight(viewHolder,spanIndex);
                    int topMargin = marginProvider.getMarginTop(viewHolder,spanIndex);
                    int bottomMargin = marginProvider.getMarginBottom(viewHolder,spanIndex);
                    outRect.left = leftMargin;
                    outRect.right = rightMargin;
                    outRect.top = topMargin;
                    outRect.bottom = bottomMargin;
                }
            }
        }catch (Exception e){
            //给出异常保护
        }
    }
}

/*
 * Item decoration that splits a fixed gap in half on each side of every RecyclerView item. It
 * leaves no outer inset at the start and end of the list.
 */
package com.taobao.taopai.business.music2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CategoryDecoration extends RecyclerView.ItemDecoration {
    private int mSpace = 0;

    static {
        ReportUtil.addClassCallTime(-1600033881);
    }

    public CategoryDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With a space of 20, the first item gets 0 left and 10 right, middle items get 10 and 10,
        // and the last gets 10 and 0, so neighbours end up 20 apart. A one-item list takes only
        // this first branch.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0;
            outRect.right = mSpace / 2;
        } else if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.left = mSpace / 2;
            outRect.right = 0;
        } else {
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
        }
    }
}

/*
 * Gives every item the same fixed inset on each side, set once in the constructor; RecyclerView
 * adds these offsets around each child.
 */
package com.quanoto.base.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceBottom;
    private int spaceLeft;
    private int spaceRight;
    private int spaceTop;

    static {
        ReportUtil.addClassCallTime(-1510970998);
    }

    /**
     * Overwrites whatever the superclass put in outRect, so the stored spaces apply to every item
     * alike.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = this.spaceLeft;
        outRect.right = this.spaceRight;
        outRect.bottom = this.spaceBottom;
        outRect.top = this.spaceTop;
    }

    /**
     * Defaults to 8 pixels on all four sides.
     */
    public SpaceItemDecoration() {
        this(8, 8, 8, 8);
    }

    /**
     * Arguments run left, top, right, bottom.
     */
    public SpaceItemDecoration(int spaceLeft, int spaceTop, int spaceRight, int spaceDown) {
        this.spaceLeft = spaceLeft;
        this.spaceTop = spaceTop;
        this.spaceRight = spaceRight;
        this.spaceBottom = spaceDown;
    }
}

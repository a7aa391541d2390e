/*
 * A grid layout manager whose vertical scrolling can be switched off through a public flag, while
 * still respecting the grid's own orientation check.
 */
package com.quanoto.modules.comment.detail;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommentImgGridLayoutManager extends GridLayoutManager {

    /**
     * vertical scroll enabled. Default is true
    */
    public boolean verticalScrollEnabled = true;

    static {
        ReportUtil.addClassCallTime(1632069314);
    }

    public CommentImgGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    /**
     * Vertical scrolling is reported only when the flag is true and the grid itself scrolls
     * vertically. Setting the flag to false stops the RecyclerView from scrolling vertically, with
     * no need to change orientation.
     */
    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}

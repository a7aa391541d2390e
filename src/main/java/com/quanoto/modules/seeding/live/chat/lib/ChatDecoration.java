/*
 * Item decoration that adds a fixed gap in pixels below every chat row. It leaves the other three
 * sides at whatever offsets the RecyclerView passed in.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatDecoration extends RecyclerView.ItemDecoration {

    public final int bottomOffset;

    static {
        ReportUtil.addClassCallTime(-812782405);
    }

    public ChatDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added under every item, including the last one.
        outRect.bottom = bottomOffset;
    }
}

/*
 * A linear layout manager whose scrolling is off in both directions until the public flags are set
 * to true.
 */
package com.quanoto.modules.seeding.idea.tag.utils;

import android.content.Context;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;

public class ImmobileLinearLayoutManager extends LinearLayoutManagerWrapper {

    public boolean verticalScrollEnabled = false;
    public boolean horizontalScrollEnabled = false;

    public ImmobileLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        // A flag only permits scrolling; the parent must also allow it, so a vertical manager
        // still never scrolls horizontally.
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}

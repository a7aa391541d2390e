/*
 * Pull-to-refresh wrapper whose refreshable child is a WXRecyclerView2. Pulling is vertical,
 * allowed only from the top, and never from the bottom.
 */
package com.quanoto.modules.weex.component.ptrlist;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXPullToRefreshRecyclerView extends PullToRefreshBase<WXRecyclerView2> {

    static {
        ReportUtil.addClassCallTime(214891954);
    }

    public WXPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public WXPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The attrs argument is not passed to the child, so the recycler is built with defaults.
     */
    @Override
    public WXRecyclerView2 createRefreshableView(Context context, AttributeSet attrs) {
        return new WXRecyclerView2(context);
    }

    public WXPullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public WXPullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public WXPullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Returning false means the pull-from-end gesture can never start.
     */
    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * canScrollVertically(-1) is false only when the list cannot scroll further up, i.e. its first
     * content is at the top. Only then may a pull-down begin.
     */
    @Override
    public boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }
}

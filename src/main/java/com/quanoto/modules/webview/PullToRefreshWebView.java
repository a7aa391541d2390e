package com.quanoto.modules.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh container whose refreshable view is a {@link QuanotoWebview}. A pull starts
 * only while the page is scrolled to its top; there is no pull from the end.
 */
public class PullToRefreshWebView extends PullToRefreshBase<QuanotoWebview> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public QuanotoWebview createRefreshableView(Context context, AttributeSet attrs) {
        // The container's own attributes (id, size) are not passed on to the web view.
        return new QuanotoWebview(context);
    }

    @Override
    public boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() <= 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }
}

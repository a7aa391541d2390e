/*
 * Pull-to-refresh list view that can be told to swallow every touch event, so nothing inside it
 * reacts while the flag is set.
 */
package com.quanoto.framework.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;

public class TouchPullToRefreshListView extends PullToRefreshListView {
    private boolean consumeTouch = false;

    public TouchPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public TouchPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public TouchPullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the flag is true this returns true without calling super, reporting the event as
        // handled so neither the list nor its children see it.
        return consumeTouch || super.dispatchTouchEvent(ev);
    }

    /**
     * True blocks touches and false restores normal dispatch; the flag starts false.
     */
    public void setIsDispatch(boolean value) {
        consumeTouch = value;
    }
}

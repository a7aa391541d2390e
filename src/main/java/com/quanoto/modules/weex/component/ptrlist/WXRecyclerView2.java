/*
 * RecyclerView for Weex lists that selects a linear, grid or staggered layout manager by mode. It
 * can block touch scrolling, forwards touches to a registered Weex gesture, and wraps delayed
 * posts with WXThread.secure. scrollTo jumps or smooth-scrolls to an item, then applies a pixel
 * offset. For smooth scrolls, the offset is applied after the scroll ends, through
 * SmoothScrollStopListener, via either the layout manager's end callback or a one-shot scroll
 * listener.
 */
package com.quanoto.modules.weex.component.ptrlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;
import com.taobao.weex.ui.view.listview.ExtendedStaggeredGridLayoutManager;

public class WXRecyclerView2 extends RecyclerView implements WXGestureObservable {
    private boolean scrollable = true;
    /**
     * Set on the first touch event and never cleared here. After that, smooth-scroll end listeners
     * go through the scroll-state path instead of the layout manager.
     */
    private boolean hasTouch = false;
    private WXGesture mGesture;

    static {
        ReportUtil.addClassCallTime(-803506911);
        ReportUtil.addClassCallTime(845412507);
    }

    public WXRecyclerView2(Context context) {
        super(context);
    }
    @Override
    public WXGesture getGestureListener() {
        return mGesture;
    }
    /**
     * Shortcut using a span count of 1 and spacing of 32f.
     */
    public void initView(final Context context, final int mode, final int orientation) {
        initView(context, mode, 1, 32.0f, orientation);
    }

    public boolean isScrollable() {
        return this.scrollable;
    }

    /**
     * When scrolling is disabled, the event is consumed without reaching RecyclerView, so no drag
     * or fling starts. Otherwise the gesture's result is OR-ed in, so the event counts as handled
     * if either side handles it.
     */
    public boolean onTouchEvent(final MotionEvent ev) {
        if (!this.scrollable) {
            return true;
        }
        this.hasTouch = true;
        boolean result = super.onTouchEvent(ev);
        if (this.mGesture != null) {
            result |= this.mGesture.onTouch(this, ev);
        }
        return result;
    }

    public boolean postDelayed(final Runnable action, final long delayMills) {
        return super.postDelayed(WXThread.secure(action), delayMills);
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        this.mGesture = wxGesture;
    }

    /**
     * A non-smooth jump passes -offset, so with offset 50 the item's leading edge lands 50px
     * before the list start, i.e. 50px further along. Layout managers of other types ignore the
     * jump.
     */
    public void scrollTo(final boolean smooth, final int position, final int offset, final int orientation) {
        if (!smooth) {
            final RecyclerView.LayoutManager lm = this.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, -offset);
            } else if (lm instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(position, -offset);
            }
        } else {
            // A smooth scroll cannot carry an offset. A non-zero offset is therefore applied
            // afterwards by SmoothScrollStopListener.
            this.smoothScrollToPosition(position);
            if (offset != 0) {
                this.setOnSmoothScrollEndListener(new SmoothScrollStopListener(this, orientation, offset));
            }
        }
    }

    /**
     * Uses the ExtendedLinearLayoutManager end callback only when the user has not touched the
     * list yet. Otherwise it adds a listener that waits for state 0 (SCROLL_STATE_IDLE), removes
     * itself so it fires once, and then calls onStop.
     */
    public void setOnSmoothScrollEndListener(final ExtendedLinearLayoutManager.OnSmoothScrollEndListener endListener) {
        if (this.getLayoutManager() instanceof ExtendedLinearLayoutManager && !this.hasTouch) {
            ((ExtendedLinearLayoutManager) this.getLayoutManager()).setOnScrollEndListener(endListener);
        } else {
            this.addOnScrollListener(new OnScrollListener() {
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    if (newState == 0) {
                        recyclerView.removeOnScrollListener(this);
                        if (endListener != null) {
                            endListener.onStop();
                        }
                    }
                }
            });
        }
    }

    public void setScrollable(final boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Mode 2 builds a GridLayoutManager, mode 3 an ExtendedStaggeredGridLayoutManager, and mode 1
     * an ExtendedLinearLayoutManager. Any other mode leaves the current layout manager unchanged.
     */
    @TargetApi(16)
    public void initView(final Context context, final int mode, final int spanCount, final float space, final int orientation) {
        if (mode == 2) {
            this.setLayoutManager((RecyclerView.LayoutManager) new GridLayoutManager(context, spanCount, orientation, false));
        } else {
            if (mode == 3) {
                this.setLayoutManager((RecyclerView.LayoutManager) new ExtendedStaggeredGridLayoutManager(spanCount, orientation));
                return;
            }
            if (mode == 1) {
                this.setLayoutManager((RecyclerView.LayoutManager) new ExtendedLinearLayoutManager(context, orientation, false));
            }
        }
    }

}

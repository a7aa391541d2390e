/*
 * Makes an AppBarLayout behavior whose nested scrolling and flinging run only while a shared flag
 * is set, and which on release animates the bar to one of two end offsets. b() records on each
 * down event whether cb() is 0 and the raw start Y, then switches the flag from where the touch is
 * and which way it moves. InNestChildBehavior also switches the flag, and reads the coordinator
 * and bar cached in onLayoutChild. snapToNearest picks the end state from cb() and a reflected
 * maximum drag offset, and hands it to AppBarOffsetAnimator.
 */
package com.quanoto.modules.seeding.like.media.appbarbehavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class InAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Gates onNestedScroll, onNestedPreScroll and onNestedFling; while false they do nothing or
     * report no fling. Set by b() here and by InNestChildBehavior.onTouch.
     */
    private boolean mScrollEnabled = false;
    private float mStartY;
    /**
     * Reset on every down event; it picks the snap threshold in snapToNearest and the offset that
     * onNestedPreFling compares against.
     */
    private boolean isExpand = false;
    /**
     * Package-visible and filled only by onLayoutChild, so InNestChildBehavior finds them null
     * until this bar has been laid out.
     */
    CoordinatorLayout mCoordinatorLayout;
    AppBarLayout mAppBarLayout;

    static {
        ReportUtil.addClassCallTime(-2067665498);
    }

    /**
     * An up event is not passed to super: the bar snaps and true is returned. Every other action
     * goes to super unchanged.
     */
    @Override
    public final boolean a(CoordinatorLayout parent, View child, MotionEvent ev) {
        AppBarLayout mChild = (AppBarLayout) child;
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                snapToNearest(mChild);
                ret = true;
                break;
            default:
                ret = super.a(parent, (View) mChild, ev);
                break;
        }
        return ret;
    }

    @Override
    public final boolean b(CoordinatorLayout parent, View child, MotionEvent ev) {
        final AppBarLayout mChild = (AppBarLayout) child;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event fixes isExpand for the whole gesture, and mStartY is the
                // reference for the move check below.
                if (cb() == 0) {
                    isExpand = true;
                } else {
                    isExpand = false;
                }
                mStartY = ev.getRawY();
                // A down outside the bar turns scrolling off; a down inside leaves the flag as it
                // was.
                if (!parent.isPointInChildBounds(mChild, x, y)) {
                    setScrollEnabled(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (parent.isPointInChildBounds(mChild, x, y)) {
                    setScrollEnabled(true);
                } else {
                    float endY = ev.getRawY();
                    // Raw Y grows downward on screen, so this turns scrolling on for a drag that
                    // started outside the bar but moves down. This branch never turns scrolling
                    // off.
                    if (endY - mStartY > 0) {
                        setScrollEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.b(parent, mChild, ev);
    }

    public InAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int i) {
        mCoordinatorLayout = coordinatorLayout;
        mAppBarLayout = appBarLayout;
        return super.onLayoutChild(coordinatorLayout, appBarLayout, i);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View appBarLayout, int i) {
        return onLayoutChild(coordinatorLayout, (AppBarLayout) appBarLayout, i);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        AppBarLayout mappBarLayout = (AppBarLayout) appBarLayout;
        if (mScrollEnabled) {
            super.onNestedScroll(coordinatorLayout, mappBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View appBarLayout, View target, float velocityX, float velocityY) {
        AppBarLayout mAppBarLayout = (AppBarLayout) appBarLayout;
        boolean flung = false;
        // Returning true reports the fling as consumed. That happens unless cb() still equals 0
        // (when isExpand was set at down) or the maximum drag offset (otherwise).
        if (isExpand) {
            flung = cb() != 0;
        } else {
            final int maxOffset = getMaxDragOffsetCompat(mAppBarLayout);
            flung = cb() != maxOffset;
        }
        return flung;
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, View appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        AppBarLayout mAppBarLayout = (AppBarLayout) appBarLayout;
        if (mScrollEnabled) {
            return super.onNestedFling(coordinatorLayout, mAppBarLayout, target, velocityX, velocityY, consumed);
        } else {
            return false;
        }
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (mScrollEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public final void n(View child) {
        snapToNearest((AppBarLayout) child);
    }

    // Reads the non-public getMaxDragOffset of the grandparent behavior through reflection; 0 on failure.
    public final int getMaxDragOffsetCompat(AppBarLayout appBarLayout) {
        int maxDragOffset = 0;
        try {
            Class c = Class.forName("com.quanoto.modules.seeding.like.media.appbarbehavior.InAppBarBehavior");
            // getDeclaredMethod only sees methods declared on that exact class, so the lookup goes
            // two levels up from this class.
            Class rClass = c.getSuperclass().getSuperclass();
            Method method = rClass.getDeclaredMethod("getMaxDragOffset", AppBarLayout.class);
            method.setAccessible(true);
            maxDragOffset = (int) method.invoke(this, appBarLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxDragOffset;
    }

    private void animateExpandState(final AppBarLayout appBarLayout, final boolean expanded) {
        AppBarOffsetAnimator.animateOffset(appBarLayout, expanded ? 0 : getMaxDragOffsetCompat(appBarLayout), 500L);
    }

    final void snapToNearest(AppBarLayout mAppBarLayout) {
        // Example with getMaxDragOffsetCompat returning -600: maxOffset is 600. With isExpand set,
        // the threshold is 50, so cb() of -40 gives cv 40, which is below 50, and the bar animates
        // to 0. Without isExpand, the threshold is 550, so cb() of -560 gives cv 560, and the bar
        // animates to -600. Integer division truncates the thresholds.
        final int maxOffset = -getMaxDragOffsetCompat(mAppBarLayout);
        int cv = -cb();
        boolean offsetExpanded;
        if (isExpand) {
            offsetExpanded = cv >= maxOffset / 12;
        } else {
            offsetExpanded = cv >= maxOffset * 11 / 12;
        }
        animateExpandState(mAppBarLayout, !offsetExpanded);
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.mScrollEnabled = scrollEnabled;
    }

}

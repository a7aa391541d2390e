/*
 * Replaces the stock AppBarLayout drag and nested-scroll handling with a gated, snapping version.
 * The scrollable flag decides whether nested pre-scroll, scroll and fling calls reach the base
 * behavior. onInterceptTouchEvent sets that flag from where a gesture starts and moves, and
 * InNestChildBehavior's touch listener also writes it. On ACTION_DOWN the behavior records whether
 * the bar was fully expanded. Each release, stopped nested scroll or settleAfterTouch call runs
 * snapToNearest, which compares the scrolled distance with a threshold chosen from that recorded
 * state and animates the bar fully open or fully closed.
 */
package com.quanoto.modules.brick.image.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Method;

import app.widget.AppBarOffsetUtils;

public class InAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Captured on every layout pass in onLayoutChild and null until the first one;
     * settleAfterTouch hands these to snapToNearest.
     */
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public float touchDownY;//手指按下时的原始y坐标
    /**
     * Read by every nested pre-scroll, scroll and fling override below, and written both by
     * onInterceptTouchEvent and by InNestChildBehavior's touch listener.
     */
    public boolean scrollable = false;//AppBar是否可以滑动
    public boolean expandedOnDown = false;//手指按下那一刻AppBar是否展开

    public InAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //只有允许滑动时才交给父类处理嵌套滑动
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        if (scrollable) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (scrollable) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Only ACTION_UP is taken over: it snaps the bar and returns true without calling super,
        // so the base behavior never sees the release; every other action goes to super unchanged.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(parent, child, ev);
        }
        snapToNearest(parent, child);
        return true;
    }

    //可通过这里进行AppBar的展开与收起
    public void setExpanded(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, boolean expanded) {
        // An offset of 0 means expanded, because isExpanded() tests getTopAndBottomOffset() == 0. If reflection fails,
        // readMaxDragOffset returns 0, so a collapse request animates to the same place as an
        // expand.
        int offset = expanded ? 0 : readMaxDragOffset(appBarLayout);
        animateOffsetTo(coordinatorLayout, appBarLayout, offset);
    }


    //根据已滑动的距离决定展开还是收起
    public final void snapToNearest(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        // Worked example, assuming readMaxDragOffset returns -600: dgerOffset is 600 and
        // scrolledOffset runs from 0 (expanded) to 600 (collapsed). If reflection failed the value
        // is 0, both thresholds are 0, and every call ends at offset 0.
        int maxDragOffset = readMaxDragOffset(appBarLayout);
        int dgerOffset = -maxDragOffset;
        int scrolledOffset = -getTopAndBottomOffset();
        if (expandedOnDown) {
            // Started expanded: scrolling at least 1/12 of the range (50 of 600) collapses the
            // bar; anything less springs back open.
            boolean expand = scrolledOffset >= (dgerOffset / 12) ? false : true;
            setExpanded(coordinatorLayout, appBarLayout, expand);
        } else {
            // Started collapsed: the bar expands only once scrolledOffset drops below 11/12 of the
            // range (550 of 600), i.e. after a pull of at least 51.
            boolean expand = scrolledOffset >= ((dgerOffset * 11) / 12) ? false : true;
            setExpanded(coordinatorLayout, appBarLayout, expand);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        coordinatorLayout = parent;
        appBarLayout = abl;
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    //通过反射调用父类的getMaxDragOffset
    public int readMaxDragOffset(AppBarLayout appBarLayout) {
        int maxDragOffSet = 0;
        try {
            // Looks up getMaxDragOffset declared two classes above this one, makes it accessible
            // and invokes it on this behavior; any exception, including a missing method, is
            // printed and 0 is returned.
            Class<?> absBehavior = InAppBarBehavior.class.getSuperclass( ).getSuperclass( );
            Method method = absBehavior.getDeclaredMethod("getMaxDragOffset", AppBarLayout.class);
            method.setAccessible(true);
            maxDragOffSet = (int) method.invoke(this, appBarLayout);
        } catch (Exception e) {
            e.printStackTrace( );
        }

        return maxDragOffSet;
    }

    public final void animateOffsetTo(CoordinatorLayout coordinatorLayout, AppBarLayout child, int offset) {
        AppBarOffsetUtils.animateHeaderOffset(child, offset, 500L);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent ev) {
        int x = (int) ev.getX( );
        int y = (int) ev.getY( );
        switch (ev.getAction( )) {
            case MotionEvent.ACTION_DOWN:
                // Offset 0 is the fully expanded position; this snapshot picks the snap threshold
                // and the onNestedPreFling test for the whole gesture.
                if (getTopAndBottomOffset() == 0) {
                    expandedOnDown = true;//按下时是展开状态
                } else {
                    expandedOnDown = false;//按下时不是展开状态
                }
                touchDownY = ev.getRawY( );
                //动作是对AppBarLayout外部的事件
                if (!coordinatorLayout.isPointInChildBounds(appBarLayout, x, y)) {
                    // A down inside the bar leaves scrollable as it was.
                    scrollable = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Enables scrolling while the finger is over the bar, or anywhere once it sits
                // below its down position; a move never clears the flag here.
                if (coordinatorLayout.isPointInChildBounds(appBarLayout, x, y) || ev.getRawY( ) - touchDownY > 0) {
                    scrollable = true;
                }
                break;
        }
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, ev);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // With scrolling off, a nested fling is reported as not consumed and the bar is not moved.
        if (scrollable) {
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Returns true, consuming the fling before the child gets it, once the bar has left the
        // position it had at ACTION_DOWN: offset 0 if it started expanded, the max drag offset if
        // it started collapsed.
        if (expandedOnDown) {
            return getTopAndBottomOffset() != 0;
        } else {
            return getTopAndBottomOffset() != readMaxDragOffset(child);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View view) {
        // Snaps with the same thresholds as a touch release whenever a nested scroll ends.
        snapToNearest(coordinatorLayout, abl);
    }

    public void settleAfterTouch(boolean expand, boolean animate) {
        // Uses the views stored by onLayoutChild; InNestChildBehavior calls this on the child's
        // ACTION_UP and ACTION_CANCEL.
        snapToNearest(coordinatorLayout, appBarLayout);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // The typed overload gets the same scrollable gate as the untyped one.
        if (scrollable) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    public boolean isExpanded() {
        // True only at offset 0, the same test used for expandedOnDown.
        if (getTopAndBottomOffset() == 0) {
            return true;
        }
        return false;
    }
}

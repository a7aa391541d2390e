/*
 * Lets an enclosing vertically scrolling parent take over mostly vertical drags, so they are not
 * consumed as page swipes. On each touch-down the pager asks its parent not to intercept. Once a
 * move is more vertical than horizontal and goes past the system touch slop, it lets the parent
 * intercept again. Both steps go through interceptState, which does nothing when there is no
 * adapter or exactly one page.
 */
package com.bradelor.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * viewPager默认情况下竖向滑动会被当做页面完成横向滑动变化
 * 所以这里处理先让页面上下滑动，避免碰到上下滑动卡顿的问题
 */
public class ConsumeTouchViewPager extends ViewPager {
    private float mStartX;
    private float mStartY;
    /**
     * Scaled touch slop in pixels, read once at construction; a vertical drag must go past it
     * before the parent gets the gesture back.
     */
    private int mTouchSlop;

    public ConsumeTouchViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public ConsumeTouchViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                interceptState(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at (100,100) and a move to (110,130) give dy 30 and dx 10; with
                // a slop of 24, the parent may intercept again.
                if (Math.abs(ev.getY() - mStartY) > Math.abs(ev.getX() - mStartX) &&
                        Math.abs(ev.getY() - mStartY) > mTouchSlop) {
                    interceptState(false);
                }
                break;
        }
        // Always delegating keeps the pager's own horizontal drag detection; this method only
        // adjusts the parent's flag.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 决定父view是否禁止拦截事件，只有一页或没有adapter时不处理
     */
    private void interceptState(boolean state) {
        ViewParent parent = getParent();
        if (getAdapter() == null || getAdapter().getCount() == 1) {
            return;
        }
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(state);
        }
    }
}

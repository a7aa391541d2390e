/*
 * ViewPager that keeps horizontal drags from being taken by its parent. On ACTION_DOWN it records
 * the start point and asks the parent not to intercept touch events. On ACTION_MOVE, once vertical
 * travel is larger than horizontal travel and exceeds the touch slop, it lets the parent intercept
 * again so vertical scrolling can reach it. The return value still comes from ViewPager's own
 * interception logic.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 按下时请求父容器不拦截事件，纵向滑动超过阈值后再交还父容器处理的ViewPager
 */
public class ConsumeTouchViewPager extends ViewPager {

    private float mStartX;
    private float mStartY;
    private int mTouchSlop;

    public ConsumeTouchViewPager(Context context) {
        super(context);
        init();
    }

    public ConsumeTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * This does nothing when there is no adapter, only one page, or no parent, so a single-page
     * pager never blocks its parent's scrolling.
     */
    private void interceptState(boolean intercept) {
        if (getAdapter() == null
                || getAdapter().getCount() == 1
                || getParent() == null) {
            return;
        }
        getParent().requestDisallowInterceptTouchEvent(intercept);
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
                // Example with a slop of 8px: a move of dx 3, dy 12 hands the gesture back to the
                // parent; dx 12, dy 10 does not, and neither does dx 2, dy 6.
                if (Math.abs(ev.getY() - mStartY) > Math.abs(ev.getX() - mStartX)
                        && Math.abs(ev.getY() - mStartY) > mTouchSlop) {
                    interceptState(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

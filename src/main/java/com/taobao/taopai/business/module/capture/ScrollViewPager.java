/*
 * A ViewPager that intercepts touch events from its children only after setSlide(true); by default
 * slide is false.
 */
package com.taobao.taopai.business.module.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 用户控制ViewPager滚动效果的类
 */
public class ScrollViewPager extends ViewPager {

    /**
     * 标识ViewPager是否可以滚动
     */
    private boolean slide = false;

    public ScrollViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With slide false, returning false leaves a drag that starts over a child with that child
        // instead of turning it into a page swipe.
        if (slide)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置view是否可滚动的标识
     */
    public void setSlide(boolean slide) {
        // Takes effect from the next intercepted touch event.
        this.slide = slide;
    }
}

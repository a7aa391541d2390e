/*
 * A ViewPager whose swiping can be switched off; while locked it neither intercepts nor consumes
 * touches, so the page's own views keep them.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The image pages' ViewPager; while locked (a drawing panel is open) it does not swipe.
 */
public class CompatViewPager extends ViewPager {

    private boolean mLocked;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked the pager never sees the event, so it cannot start a swipe.
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An unconsumed event goes back up to the pager's parent.
        return !mLocked && super.onTouchEvent(ev);
    }
}

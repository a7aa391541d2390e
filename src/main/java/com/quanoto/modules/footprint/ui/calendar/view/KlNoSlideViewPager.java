/*
 * A ViewPager whose swiping can be switched on or off with setSupportSlide. While the flag is
 * false, both touch hooks return false without consulting ViewPager, so drags never move the pages
 * and the touch goes back up to the parent views.
 */
package com.quanoto.modules.footprint.ui.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class KlNoSlideViewPager extends ViewPager {
    /**
     * Starts as false, so a new pager ignores swipes until setSupportSlide(true) is called.
     */
    private boolean supportSlide;
    static {
        ReportUtil.addClassCallTime(1558782908);
    }

    public KlNoSlideViewPager(Context context) {
        super(context);
    }

    public KlNoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means ViewPager never sees the event when sliding is off, so it cannot
        // begin a drag or take the gesture away from its children.
        return this.supportSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        return this.supportSlide && super.onTouchEvent(ev);
    }

    public final void setSupportSlide(boolean supportSlide) {
        this.supportSlide = supportSlide;
    }
}

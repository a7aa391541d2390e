/*
 * ScrollView that declines to intercept a drag that moves farther sideways than vertically from
 * its down point, leaving such drags to children such as QuanotoBanner. It also reports each new
 * vertical scroll offset to an optional listener.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class QuanotoScrollView extends ScrollView {
    private int downRawY = 0;
    private int downRawX = 0;
    private int moveRawY = 0;
    private int moveRawX = 0;
    private OnScrollViewListener scrollViewListener = null;

    /**
     * 滑动距离回调
     */
    public interface OnScrollViewListener {

        /**
         * 滑动偏移量
         */
        void onScrolled(int y);
    }

    public QuanotoScrollView(Context context) {
        this(context, null);
        if(isInEditMode()) return;
    }

    public QuanotoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Uses screen-relative raw coordinates: a down at y 500, x 200 followed by a move to y 510, x
     * 260 gives 10 against 60, so it returns false and the child keeps the gesture; otherwise
     * ScrollView's normal interception decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = (int) ev.getRawY();
                downRawX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawY = (int) ev.getRawY();
                moveRawX = (int) ev.getRawX();
                // 获取偏移量
                int moveY = moveRawY - downRawY;
                int moveX = moveRawX - downRawX;
                new StringBuilder().append("--moveY:").append(moveY).append("--moveX:").append(moveX);
                // 如果X轴的滑动距离大于Y轴的滑动距离，ScrollView不处理该次滑动
                if(Math.abs(moveX) > Math.abs(moveY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * t is the new top scroll position in pixels, passed on after ScrollView's own handling;
     * nothing is reported when no listener is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener != null) {
            scrollViewListener.onScrolled(t);
        }
    }

    public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}

/*
 * A ScrollView that leaves mostly horizontal drags to its children and reports every scroll offset
 * change to one optional listener. onInterceptTouchEvent records the raw touch-down point. On each
 * move it compares the total horizontal and vertical travel from that point. Mostly horizontal
 * gestures are never intercepted, and all other gestures fall back to ScrollView's own decision.
 * onScrollChanged forwards the new and old offsets to the listener given through
 * setScrollViewListener.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带有滑动监听的ScrollView，横向滑动时不拦截事件
 */
public class QuanotoScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public QuanotoScrollView(Context context) {
        // Chains to the three-argument constructor with a null AttributeSet and defStyle 0.
        this(context, null);
        if(isInEditMode()){
        }
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN and the latest ACTION_MOVE; only the down
     * point carries meaning between events.
     */
    private int startX = 0;
    private int startY = 0;
    private int endX = 0;
    private int endY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                startX = (int) ev.getRawX();
                // The down event still reaches super so ScrollView can track the drag that
                // follows.
                ret = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                endY = (int) ev.getRawY();
                endX = (int) ev.getRawX();
                int changeY = endY - startY;
                int changeX = endX - startX;
                // Travel is measured from the down point, not from the previous move. With dx=30
                // and dy=10 this returns false and a child keeps the gesture; a tie such as 20/20
                // goes to super.
                if (Math.abs(changeX) > Math.abs(changeY)) {
                    ret = false;
                    break;
                } else {
                    ret = super.onInterceptTouchEvent(ev);
                    break;
                }
            default:
                ret = super.onInterceptTouchEvent(ev);
                break;
        }

        return ret;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l,t为滑动时的坐标，oldl,oldt为原来的位置坐标
        if (scrollViewListener != null) {
            // Called on every offset change with new (l,t) and previous (oldl,oldt) values; with
            // no listener set, nothing is reported.
            scrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public QuanotoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Passing null stops notifications.
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * scrollView滑动的接口
     */
    public interface ScrollViewListener {
        void onScrollChanged2(QuanotoScrollView scrollView, int x, int y,
                   int oldx, int oldy);

    }
}

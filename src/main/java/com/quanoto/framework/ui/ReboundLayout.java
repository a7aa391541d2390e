/*
 * Gives its content a rubber-band horizontal pull that springs back on release. onFinishInflate
 * chooses a mode from the first child. A HorizontalScrollView with exactly one child is driven
 * from dispatchTouchEvent once the scroll view sits at an edge. Any other view has horizontal
 * drags over 10 px claimed in onInterceptTouchEvent and handled in onTouchEvent. Both paths feed
 * one Scroller that accumulates an eighth of each finger movement as this layout's scroll offset,
 * applied frame by frame in computeScroll. Lifting or cancelling animates the offset back to 0
 * over 200 ms.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 内容放入这个容器时能够以回弹的方式看到里面被隐藏的部分
 */
public class ReboundLayout extends LinearLayout {
    private HorizontalScrollView scrollView;
    /**
     * Set only in scroll-view mode; a non-null value selects the dispatchTouchEvent path and turns
     * off the intercept path.
     */
    private View scrollChild;

    // 如果不是水平滑动的layout，使用这个变量
    private View singleChild;
    // 上次触摸的X坐标
    private float lastTouchX;

    private Scroller scroller;

    public ReboundLayout(Context context) {
        super(context);
        initView(context);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Clickable so the layout itself keeps receiving the gesture when no child consumes
        // ACTION_DOWN.
        setClickable(true);
        setLongClickable(true);
        this.scroller = new Scroller(context, new DecelerateInterpolator());

    }

    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller is active, moving the whole layout to its current
        // offset; postInvalidate requests the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollChild == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑动结束
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0 - scroller.getFinalX(),
                        0 - scroller.getFinalY(), 200);
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // wWidth is how far the visible area reaches into the content. For example, with
                // width 400, scrollX 100 and content 800, 500 < 800 and scrollX > 0, so the scroll
                // view scrolls normally and no pull is added.
                int wWidth = getWidth() + scrollView.getScrollX();
                if (wWidth < scrollChild.getMeasuredWidth() && scrollView.getScrollX() > 0) {
                    // 内容未滚动到边缘时不回弹
                    lastTouchX = ev.getX();
                    break;
                }

                // A finger moving 80 px left gives dx 10, so the content is pulled 10 px.
                int dx = (int) ((lastTouchX - ev.getX()) / 8);
                //手指滑动后当前ev在移动后的X坐标
                lastTouchX = ev.getX();
                // Starting from getFinalX chains each step onto the previous target, so the offset
                // accumulates over the drag; no duration means the Scroller default.
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0);
                invalidate();
                break;

        }

        // The event still reaches the children, so the HorizontalScrollView scrolls as usual while
        // the pull is applied.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildAt(0) == null) {
            return;
        }

        if (getChildAt(0) instanceof HorizontalScrollView) {
            scrollView = (HorizontalScrollView) getChildAt(0);
            if (scrollView.getChildCount() != 1) {
                throw new IllegalArgumentException("HorizontalScrollView must onecontain one and only one child view");
            }
            scrollChild =  scrollView.getChildAt(0);
            return;
        }

        singleChild = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only in single-view mode; with a scroll view or no child, normal dispatch
        // applies.
        if (scrollChild != null || singleChild == null) {
            return super.onInterceptTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A move of more than 10 px from the DOWN position takes the gesture from the child.
            // lastTouchX still holds the DOWN x, so the first step in onTouchEvent counts the
            // whole drag so far.
            if (Math.abs(ev.getX() - lastTouchX) > 10) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollChild != null || singleChild == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑动结束
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0 - scroller.getFinalX(),
                        0 - scroller.getFinalY(), 200);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ((lastTouchX - ev.getX()) / 8);
                //手指滑动后当前ev在移动后的X坐标
                lastTouchX = ev.getX();
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0);
                invalidate();
                break;

        }

        return super.onTouchEvent(ev);
    }
}

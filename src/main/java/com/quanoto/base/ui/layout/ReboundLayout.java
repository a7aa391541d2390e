/*
 * Gives the first child a rubber-band drag: finger movement shifts this layout's scroll by one
 * eighth of the travel through a Scroller, and release or cancel animates the offset back to zero
 * in 200 ms. onFinishInflate picks one of two modes. If the child is a HorizontalScrollView,
 * dispatchTouchEvent applies the offset only while that scroll view sits at an edge, and still
 * passes every event on. Otherwise onInterceptTouchEvent claims drags over 10 px and onTouchEvent
 * applies the offset, while computeScroll moves the view each frame.
 */
package com.quanoto.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ReboundLayout extends LinearLayout {
	
    /**
     * Its final X is the accumulated target offset: each move adds to it, and release sends it
     * back to 0.
     */
    private Scroller mScroller;
    /**
     * Last finger X, shared by dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent.
     */
    private float prevX;

    /**
     * Set only in scroll-view mode. With no child at all, every view field stays null and each
     * handler falls back to super.
     */
    private HorizontalScrollView mHorScrollview;
    private View mSubView;
    private View mView;

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReboundLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Being clickable makes the layout consume the gesture itself, so it keeps getting moves
        // even when no child takes ACTION_DOWN.
        setClickable(true);
        setLongClickable(true);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame so computeScroll runs again until the Scroller reports it has
            // finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mSubView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                prevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Rebound applies only at an edge: scrollX <= 0, or child width <= this width +
                // scrollX. For example, a child of 1000, a width of 400 and scrollX 600 give 1000
                // <= 1000, so the end counts as reached; mid-scroll only prevX is updated.
                if (!(mSubView.getMeasuredWidth() <= getWidth() + mHorScrollview.getScrollX()
                        || mHorScrollview.getScrollX() <= 0)) {
                    prevX = ev.getX();
                    break;
                }
                float curX = ev.getX();

                // A finger moving from 100 to 60 gives (100 - 60) / 8 = 5, scrolling content 5 px
                // left; moves under 8 px per event truncate to 0.
                int dis_x = (int) ((prevX - curX) / 8);
                prevX = ev.getX();
                // Starting from getFinalX rather than the current position makes offsets add up
                // even while the previous scroll is still animating.
                mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dis_x, 0);
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
                        -mScroller.getFinalX(), -mScroller.getFinalY(), 200);
                invalidate();

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (getChildAt(0) == null) {
            return;
        }

        if (getChildAt(0) instanceof HorizontalScrollView) {
            mHorScrollview = (HorizontalScrollView) getChildAt(0);
            if (mHorScrollview.getChildCount() != 1) {
                throw new IllegalArgumentException(
                        "HorizontalScrollView must onecontain one and only one child view");
            }
            mSubView = mHorScrollview.getChildAt(0);
        } else {
            mView = getChildAt(0);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (mSubView != null || mView == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // onTouchEvent never sets prevX, so its moves are measured from the X stored here on
        // ACTION_DOWN.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            prevX = ev.getX();
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float move = Math.abs(ev.getX() - prevX);
            if (move > 10) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Scroll-view mode is skipped here because dispatchTouchEvent has already applied the
        // offset.
        if (mSubView != null || mView == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                int dis_x = (int) ((prevX - curX) / 8);
                prevX = ev.getX();
                mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dis_x, 0);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
                        -mScroller.getFinalX(), -mScroller.getFinalY(), 200);
                invalidate();
                break;
        }

        return super.onTouchEvent(ev);
    }
}

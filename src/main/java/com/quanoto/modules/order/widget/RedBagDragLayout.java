/*
 * Lets the user drag the layout's first child anywhere inside this RelativeLayout's padded bounds,
 * using ViewDragHelper. Touches are intercepted only when the child exists, is not GONE, and the
 * touch lands on its hit rectangle; all other touches reach the children as usual. onTouchEvent
 * feeds events to the helper, and computeScroll advances any settle animation it runs.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 宿主layout , 可拖拽子View
 */
public class RedBagDragLayout extends RelativeLayout {
    /**
     * 拖动帮助类
     */
    private ViewDragHelper mViewDragHelper;
    /**
     * 被拖动的view
     */
    private View mChildView;
    /**
     * 缓存拖动的view 的 rect
     */
    private Rect mHitChildRect;

    public RedBagDragLayout(Context context) {
        this(context, null);
    }

    public RedBagDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedBagDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the child picked in onFinishInflate can be captured; other children are
                // never dragged.
                return child == mChildView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                //边界截断
                final int leftBound = getPaddingLeft();
                // Keeps the child fully inside the padding; for example, width 1080, child 200 and
                // no padding clamp left to the range 0 through 880.
                final int rightBound = getWidth() - child.getWidth() - getPaddingRight();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                //边界截断
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range tells ViewDragHelper the child can move on this axis, which it
                // checks when deciding to take over a drag that starts on a clickable child.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The dragged view is the first child at inflation time. A layout built in code never runs
        // this, so mChildView stays null and nothing is intercepted.
        mChildView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = false;

        if (mChildView == null || mChildView.getVisibility() == GONE) {
            return shouldIntercept;
        }

        // Limiting interception to touches on the child lets taps elsewhere reach the other
        // children unchanged.
        if (isTouchOnRedBag(ev)) {
            shouldIntercept = mViewDragHelper.shouldInterceptTouchEvent(ev);
        }
        return shouldIntercept;

    }

    /**
     * 当前touch event 是否是在红包的 region 中.
     */
    private boolean isTouchOnRedBag(MotionEvent ev) {

        // The rect is allocated once and reused for every touch check.
        if (mHitChildRect == null) {
            mHitChildRect = new Rect();
        }

        // getHitRect gives the child's bounds in this layout's coordinates, the same space as the
        // event's x and y here.
        mChildView.getHitRect(mHitChildRect);

        return mHitChildRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        // Returning true while a view is captured keeps the rest of the gesture coming to this
        // layout even when the super call does not handle it.
        return handled || mViewDragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling returns true while a settle is in progress, so another frame is
        // requested until it ends.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}

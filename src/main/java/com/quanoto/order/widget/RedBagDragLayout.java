/*
 * A RelativeLayout that lets its first child be dragged with ViewDragHelper, held inside the
 * layout's padding. The child is taken in onFinishInflate, so only a layout inflated from XML has
 * one; otherwise mChildView stays null and nothing drags. Touches are intercepted only when the
 * child is visible and the touch lands on its hit rect. onTouchEvent then gives every event to the
 * helper.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import androidx.customview.widget.ViewDragHelper;

public class RedBagDragLayout extends RelativeLayout {
    private View mChildView;
    private ViewDragHelper mViewDragHelper;
    /**
     * Created lazily and reused for each touch test so no Rect is allocated per event.
     */
    private Rect mHitChildRect;

    public RedBagDragLayout(Context context) {
        this(context, null);
    }

    public RedBagDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedBagDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewDragHelper();
    }

    private void initViewDragHelper() {
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the child found in onFinishInflate can be captured.
                return child == mChildView;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // No settle animation is started here, so the child stays where it was dropped.
                super.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: with layout height 1000, child height 200 and no padding, top is kept
                // in [0, 800], so a drag to 900 gives 800. If the child is taller than the space,
                // bottomBound is below topBound and the min returns bottomBound.
                int topBound = getPaddingTop();
                int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
                top = Math.min(Math.max(top, topBound), bottomBound);
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int minLeftBound = getPaddingLeft();
                int maxLeftBound = getWidth() - child.getWidth() - getPaddingRight();
                left = Math.min(Math.max(left, minLeftBound), maxLeftBound);
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // Non-zero ranges let ViewDragHelper pass its touch-slop check on each axis, so
                // drags begin even when the child itself handles clicks.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling returns true while a settle is still moving the view, so another frame
        // is posted until it ends.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A missing or GONE child must not swallow touches meant for the rest of the layout.
        if (mChildView == null || mChildView.getVisibility() == GONE) {
            return false;
        }
        if (!isTouchOnRedBag(ev)) {
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    private boolean isTouchOnRedBag(MotionEvent ev) {
        if (mHitChildRect == null) {
            mHitChildRect = new Rect();
        }
        mChildView.getHitRect(mHitChildRect);
        // getHitRect gives the child's bounds in this layout's coordinates, which is the same
        // space as ev.getX and ev.getY here.
        return mHitChildRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        // Returning true while a view is captured keeps the later move and up events coming to
        // this layout.
        return handled || mViewDragHelper.getCapturedView() != null;
    }

}

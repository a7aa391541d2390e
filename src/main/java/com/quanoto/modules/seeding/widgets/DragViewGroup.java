/*
 * A RelativeLayout holding one drag view, which it moves by rewriting that view's left and top
 * margins from touch coordinates the caller passes in. addDragView attaches the view,
 * changePositionInViewGroup moves it, and removeDragView takes it off again. The offset between
 * touch point and margin is kept per axis across calls, so the view does not jump to sit under the
 * finger. The group never intercepts touches, so touches still reach its children.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

public class DragViewGroup extends RelativeLayout {

    private int mTouchSlop;
    private View mDragView;
    private float lastPositionX = -1;
    private float lastPositionY = -1;
    private boolean mNeedChangePosition = false;
    /**
     * A rectangle whose width and height are both the screen width.
     */
    private final Rect mDrawableRect = new Rect(0, 0, DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth());
    private OnDragActionListener mOnDragActionListener;
    /**
     * Distance from the touch x to the view's left margin, fixed on the first move of a drag.
     */
    private int mDragViewDeltaX;
    private boolean mInitDeltaDataX = false;
    private int mDragViewDeltaY;
    private boolean mInitDeltaDataY = false;

    public DragViewGroup(Context context) {
        super(context);
        initView();
    }

    public void addDragView(View dragView) {
        // The view is kept even after removeDragView, so changePositionInViewGroup still has it to
        // work on.
        this.mDragView = dragView;
        addView(mDragView);
    }

    /**
     * Moves the drag view so that it keeps its offset to the touch point (x, y);
     * an axis whose flag is false is not moved and its offset is re-initialised next time.
     */
    public void changePositionInViewGroup(boolean needChangePositionX, boolean needChangePositionY, int x, int y) {
        // Needs addDragView to have run first; with other layout params the view is not moved.
        if (mDragView.getLayoutParams() != null && mDragView.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mDragView.getLayoutParams();
            if (!mInitDeltaDataX) {
                // For example, with a left margin of 40 and a first x of 100 the offset is 60; a
                // later x of 130 then sets the margin to 70.
                mDragViewDeltaX = x - marginLayoutParams.leftMargin;
                mInitDeltaDataX = true;
            }
            if (!mInitDeltaDataY) {
                mDragViewDeltaY = y - marginLayoutParams.topMargin;
                mInitDeltaDataY = true;
            }
            if (needChangePositionX) {
                marginLayoutParams.leftMargin = x - mDragViewDeltaX;
            } else {
                // Clearing the flag makes the next call measure the offset again from the current
                // margin, so movement on this axis starts fresh.
                mInitDeltaDataX = false;
            }

            if (needChangePositionY) {
                marginLayoutParams.topMargin = y - mDragViewDeltaY;
            } else {
                mInitDeltaDataY = false;
            }

            if (mDragView instanceof StickerView) {
                ((StickerView) mDragView).setMarginLeftAndRight(marginLayoutParams.leftMargin, marginLayoutParams.topMargin);
                mNeedChangePosition = true;
            } else {
                // Changing the margin fields alone does not lay the view out again; setting the
                // params does.
                mDragView.setLayoutParams(marginLayoutParams);
            }
        }

    }

    public void removeDragView() {
        if (mDragView != null && mDragView.getParent() != null) {
            // Only removes the view when it is attached, so calling this twice or before
            // addDragView does nothing.
            removeView(mDragView);
        }
    }


    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The scaled touch slop depends on screen density, so it is read from the view's context.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setOnDragActionListener(OnDragActionListener onDragActionListener) {
        mOnDragActionListener = onDragActionListener;
    }

    public interface OnDragActionListener {
        void onDragMove(DragViewGroup dragViewGroup, View directDragged, float x, float y);

        boolean canStartDrag(DragViewGroup dragViewGroup, View view, float x, float y, int pointerId);

        boolean canContinueDrag(DragViewGroup dragViewGroup, View view, float x, float y, int pointerId);

        void onDragEnd(DragViewGroup dragViewGroup, View view, boolean isValidView);

        void onDragStart(DragViewGroup dragViewGroup, View view);
    }
}

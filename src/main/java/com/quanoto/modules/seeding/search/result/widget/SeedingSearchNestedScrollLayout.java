/*
 * A vertical LinearLayout that acts as a nested-scrolling parent, with its first child as a header
 * and its second child as a body. While the header is partly visible, it takes vertical pre-scroll
 * distance from the scrolling child and scrolls itself between 0 and the header height before the
 * child moves. When a gesture stops midway, or the child flings, it animates to one of the two
 * ends. Listeners are told about the ends and about progress. Note the naming: scrollY 0, with the
 * header fully shown, is reported as "bottom", and scrollY equal to the header height is reported
 * as "top".
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import app.util.StatusBarHelper;
import app.util.DensityUtils;

public class SeedingSearchNestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private View mBody;
    /**
     * Set to true by every constructor. When it is true, releasing the gesture midway snaps to an
     * end (see onStopNestedScroll).
     */
    private boolean mIsAutoScroll;
    /**
     * Set in onNestedPreFling and cleared at the end of onStopNestedScroll, so a fling's own
     * animation is not followed by a second snap.
     */
    private boolean mIsFling;
    /**
     * When this is true, a downward drag reveals the header only once the child cannot scroll up
     * any further, and onNestedPreFling reports the fling as consumed.
     */
    private boolean mIsScrollDownWhenFirstItemIsTop;
    /**
     * The header's measured height, refreshed on every onMeasure. It is the upper bound of scrollY
     * and the divisor for the animation duration.
     */
    private int mMaxScrollHeight;
    private NestedScrollingParentHelper mParentHelper;
    ScrollListener mOnScrollToListener;
    private ValueAnimator mScrollAnimator;
    private View mTop;

    public interface ScrollListener {
        void onScrollToBottom();

        void onScrollToTop();

        /**
         * isNearTop is true when scrollY is within 10dp of the header height.
         */
        void onScrolling(int scrollY, boolean isNearTop);
    }

    public SeedingSearchNestedScrollLayout(Context context) {
        super(context);
        this.mIsAutoScroll = true;
        init();
    }

    public SeedingSearchNestedScrollLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mIsAutoScroll = true;
        init();
    }

    public SeedingSearchNestedScrollLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mIsAutoScroll = true;
        init();
    }

    /**
     * A positive dy can hide more header while scrollY is below the maximum, and a negative dy can
     * reveal it while scrollY is above 0. For example, with a maximum of 300 and scrollY of 300,
     * dy 20 returns false, so the child scrolls instead.
     */
    private boolean canScroll(View view, int dy) {
        boolean result = true;
        boolean hidesHeader = dy > 0 && getScrollY() < this.mMaxScrollHeight;
        boolean showsHeader = dy < 0 && getScrollY() > 0;
        if (this.mIsScrollDownWhenFirstItemIsTop) {
            // canScrollVertically(-1) is true while the child still has content above, so the
            // child keeps the upward-revealing gesture.
            showsHeader = showsHeader && !view.canScrollVertically(-1);
        }
        if (!hidesHeader && !showsHeader) {
            result = false;
        }
        return result;
    }

    private void init() {
        setOrientation(VERTICAL);
        this.mParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Animates scrollY to the target, with a duration proportional to the distance. For example,
     * with a maximum of 300, going from 150 to 0 takes 150*400/300 = 200 ms, and a full-height
     * move takes 400 ms.
     */
    private void smoothScrollTo(int i) {
        if (getScrollY() == i) {
            return;
        }
        // A running animation is cancelled first so that two animators do not drive scrollTo at
        // once.
        if (this.mScrollAnimator != null && this.mScrollAnimator.isStarted()) {
            this.mScrollAnimator.cancel();
        }
        this.mScrollAnimator = ValueAnimator.ofInt(getScrollY(), i);
        this.mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        int abs = (Math.abs(getScrollY() - i) * 400) / this.mMaxScrollHeight;
        this.mScrollAnimator.setDuration((long) abs);
        this.mScrollAnimator.addUpdateListener(animation -> {
            scrollTo(0, (Integer) animation.getAnimatedValue());
            // The listener fires only on the frame whose value equals the target. Target 0 is
            // reported as bottom, and any other target as top.
            if (this.mOnScrollToListener != null && i == ((Integer) animation.getAnimatedValue()).intValue()) {
                if (i == 0) {
                    this.mOnScrollToListener.onScrollToBottom();
                } else {
                    this.mOnScrollToListener.onScrollToTop();
                }
            }
        });
        this.mScrollAnimator.start();
    }

    public void autoSmoothToBottom() {
        if (getScrollY() != 0) {
            smoothScrollTo(0);
        }
    }

    public void autoSmoothToTop() {
        if (getScrollY() != this.mMaxScrollHeight) {
            smoothScrollTo(this.mMaxScrollHeight);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return this.mParentHelper.getNestedScrollAxes();
    }

    public boolean isBottom() {
        return getScrollY() == 0;
    }

    public boolean isTop() {
        return getScrollY() == this.mMaxScrollHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header and body are taken by child index, so the inflated layout must declare them
        // first and second. onMeasure relies on both.
        this.mTop = getChildAt(0);
        this.mBody = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The body's height parameter is raised to at least this view's measured height. The
        // reported height is then body height plus header height; for example, a 1000px view with
        // a 300px header measures 1300.
        this.mMaxScrollHeight = this.mTop.getMeasuredHeight();
        if (this.mBody.getLayoutParams().height < getMeasuredHeight()) {
            this.mBody.getLayoutParams().height = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), this.mBody.getLayoutParams().height + this.mMaxScrollHeight);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Never consumes the after-fling, leaving any leftover velocity to the child.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumed;
        // Handles the fling unless the flag is set and the child can still scroll up. Ending any
        // animation jumps to its final value.
        if (!this.mIsScrollDownWhenFirstItemIsTop || !target.canScrollVertically(-1)) {
            if (this.mScrollAnimator != null && this.mScrollAnimator.isStarted()) {
                this.mScrollAnimator.end();
            }
            this.mIsFling = true;
            // Only a purely vertical fling snaps: negative velocity scrolls to 0 and shows the
            // header, positive velocity hides it. The return value reports consumption only when
            // the flag is set.
            if (velocityX == 0.0f && velocityY != 0.0f) {
                if (velocityY < 0.0f) {
                    autoSmoothToBottom();
                } else {
                    autoSmoothToTop();
                }
                consumed = this.mIsScrollDownWhenFirstItemIsTop;
                return consumed;
            }
        }
        consumed = false;
        return consumed;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A running animation is jumped to its end so that the drag continues from a settled
        // position.
        if (this.mScrollAnimator != null && this.mScrollAnimator.isStarted()) {
            this.mScrollAnimator.end();
        }
        if (canScroll(target, dy)) {
            scrollBy(0, dy);
            // The whole dy is claimed even if it overshoots the range, and the checks below clamp
            // scrollY back to 0 or the maximum.
            consumed[1] = dy;
            if (this.mOnScrollToListener != null) {
                this.mOnScrollToListener.onScrolling(getScrollY(), this.mMaxScrollHeight - getScrollY() < DensityUtils.dpToPx(10));
            }
        }
        // Overshoot past the header height is clamped, and the listener hears "top".
        if (getScrollY() > this.mMaxScrollHeight) {
            scrollTo(0, this.mMaxScrollHeight);
            if (this.mOnScrollToListener != null) {
                this.mOnScrollToListener.onScrollToTop();
            }
        }
        // Overshoot below 0 is clamped, and the listener hears "bottom".
        if (getScrollY() < 0) {
            scrollTo(0, 0);
            if (this.mOnScrollToListener != null) {
                this.mOnScrollToListener.onScrollToBottom();
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts every nested scroll on any axis, so the pre-scroll and pre-fling hooks always
        // run.
        return true;
    }

    @Override
    public void onStopNestedScroll(View target) {
        this.mParentHelper.onStopNestedScroll(target);
        // No snap happens after a fling, at either end, or when auto-scroll is off, and the
        // listener is told only about exact ends. Otherwise the view snaps. For example, with a
        // status bar total height of 80 and scrollY of 120, it animates to the header height.
        if (this.mIsFling || getScrollY() <= 0 || getScrollY() >= this.mMaxScrollHeight || !this.mIsAutoScroll) {
            if (this.mOnScrollToListener != null) {
                if (getScrollY() == this.mMaxScrollHeight) {
                    this.mOnScrollToListener.onScrollToTop();
                } else if (getScrollY() == 0) {
                    this.mOnScrollToListener.onScrollToBottom();
                }
            }
        } else if (getScrollY() > StatusBarHelper.getTotalHeight()) {
            autoSmoothToTop();
        } else {
            autoSmoothToBottom();
        }
        this.mIsFling = false;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.mIsAutoScroll = autoScroll;
    }

    public void setOnScrollYListener(ScrollListener scrollListener) {
        this.mOnScrollToListener = scrollListener;
    }

    /**
     * Changes the behaviour of both canScroll and onNestedPreFling from the next gesture on.
     */
    public void setScrollDownWhenFirstItemIsTop(boolean scrollDownWhenFirstItemIsTop) {
        this.mIsScrollDownWhenFirstItemIsTop = scrollDownWhenFirstItemIsTop;
    }
}

/*
 * Vertical two-child layout that acts as a nested-scrolling parent. Scrolling in the content first
 * scrolls this layout up until the top child shrinks to a 38 dp strip. Pulling down at scroll 0
 * feeds a damped pull distance to the listener. onMeasure sets the scroll limits,
 * onNestedPreScroll consumes scroll and tracks the pull, and on stop or fling the layout animates
 * to 0, mAutoScrollHeight or mMaxScrollHeight. Every scrollTo reports the new y to the listener,
 * and while the banner RecyclerView scrolls, vertical pre-scroll is left to the child.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.title.TitleBarUtil;
import app.util.DensityUtils;

public class SeedingNestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * The reported pull is mPullY × 0.7, so at the 100 dp cap the listener sees 70 dp.
     */
    public static final float PULL_DAMP = 0.7f;
    public static final int MAX_PULL_DISTANCE = DensityUtils.dpToPx(100);

    /**
     * Release threshold in scroll-y: above it the layout snaps up to mAutoScrollHeight, at or
     * below it back to 0.
     */
    public int mButtonMarginTop = SeedingPtrHeader.TRANSLUCENT_HEIGHT;
    /**
     * Resting point of an automatic snap up: mMaxScrollHeight minus the banner allowance when the
     * banner is visible.
     */
    public int mAutoScrollHeight = 0;

    /**
     * Duration in ms of an animation covering the whole of mMaxScrollHeight; shorter distances
     * scale down linearly.
     */
    public static final int MAX_SCROLL_TIME = 400;
    private final NestedScrollingParentHelper mParentHelper;
    ScrollYListener mOnScrollToListener;
    /**
     * Height of the top child still visible at full scroll.
     */
    private int mMiniHeight = DensityUtils.dpToPx(38);
    private View mTop;
    private View mBody;
    /**
     * Undamped pull in px, kept between 0 and MAX_PULL_DISTANCE.
     */
    private int mPullY;
    /**
     * Set by a pre-fling, so the next onStopNestedScroll does not start a second snap; it is
     * cleared there.
     */
    private boolean mIsFling;
    private RecyclerView mHorRecyclerVie;
    private ValueAnimator mScrollAnimator;
    private int mMaxScrollHeight;

    public SeedingNestedScrollLayout(Context context) {
        super(context);
        mParentHelper = new NestedScrollingParentHelper(this);
        init();
    }

    public SeedingNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentHelper = new NestedScrollingParentHelper(this);
        init();
    }

    public SeedingNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParentHelper = new NestedScrollingParentHelper(this);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = getChildAt(0);
        mBody = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 300 px top child with 38 dp = 114 px at 3× density gives mMaxScrollHeight
        // 186.
        mMaxScrollHeight = mTop.getMeasuredHeight() - mMiniHeight;

        if (mHorRecyclerVie == null) {
            mHorRecyclerVie = (RecyclerView) findViewById(R.id.seeding_banner_recycler);
        }
        int addHeight = 0;
        if (mHorRecyclerVie != null) {
            if (mHorRecyclerVie.getVisibility() == VISIBLE) {
                // When the banner is visible, half of BANNER_WIDTH plus 10 dp is held back from
                // the auto-scroll stop.
                addHeight = SeedingPtrHeader.BANNER_WIDTH / 2 + DensityUtils.dpToPx(10);
            }
        }
        mAutoScrollHeight = mMaxScrollHeight - addHeight;
        // The new height is H − status − mini + top + status = H + mMaxScrollHeight, so the extra
        // height equals the scroll range and the body fills the view when fully scrolled.
        mBody.getLayoutParams().height = getMeasuredHeight() - TitleBarUtil.getStatusBarHeight() - mMiniHeight;
        setMeasuredDimension(getMeasuredWidth(), mBody.getLayoutParams().height + mTop.getMeasuredHeight() + TitleBarUtil.getStatusBarHeight());
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts every nested scroll and cancels a running snap, so the finger takes over
        // immediately.
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            mScrollAnimator.cancel();
        }
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
        // Snaps only when released strictly inside the auto range and not after a fling, which has
        // already started its own animation.
        if (!mIsFling && getScrollY() > 0 && getScrollY() < mAutoScrollHeight) {
            if (getScrollY() > mButtonMarginTop) {
                autoSmoothToTop();
            } else {
                autoSmoothToBottom();
            }
        }
        mIsFling = false;

        // A positive pull is reported once, damped, on release, and then reset.
        if (mPullY > 0 && mOnScrollToListener != null) {
            mOnScrollToListener.onRelease((int) (mPullY * PULL_DAMP));
        }
        mPullY = 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mHorRecyclerVie != null && mHorRecyclerVie.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // dy is consumed in full whenever this layout can move; the clamps below pull back any
        // overshoot past 0 or mMaxScrollHeight.
        if (canScroll(target, dy)) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }

        if (getScrollY() > mMaxScrollHeight) {
            scrollTo(0, mMaxScrollHeight);
        }

        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }

        // The pull is tracked only at scroll 0 with a listener that is not refreshing. Downward
        // steps count at most 8 px each: dy −20 adds 8, dy +5 removes 5.
        if (getScrollY() == 0 && mOnScrollToListener != null && !mOnScrollToListener.isRefreshing()) {
            if (dy < -8) {
                mPullY += 8;
            } else {
                mPullY -= dy;
            }

            if (mPullY > 0) {
                // While a pull is active, the child gets none of the scroll.
                consumed[1] = dy;
            } else {
                mPullY = 0;
            }

            if (mPullY > MAX_PULL_DISTANCE) {
                mPullY = MAX_PULL_DISTANCE;
            }

            mOnScrollToListener.onPullDistanceChanged((int) (mPullY * PULL_DAMP));
        } else {
            mPullY = 0;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean hasEvent = false;
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            mScrollAnimator.cancel();
        }
        // A full collapse lets the fling pass through. Otherwise a downward fling snaps to 0, a
        // fling above mAutoScrollHeight snaps to the maximum, and one between 0 and
        // mAutoScrollHeight snaps to mAutoScrollHeight.
        if (getScrollY() < mMaxScrollHeight) {
            mIsFling = true;
            if (velocityY < 0) {
                autoSmoothToBottom();
            } else if (getScrollY() > mAutoScrollHeight) {
                smoothScrollTo(mMaxScrollHeight);
            } else if (getScrollY() > 0 && getScrollY() < mAutoScrollHeight) {
                autoSmoothToTop();
            }
            // The fling is reported as consumed only when it has no horizontal component.
            if (velocityX == 0) {
                hasEvent = true;
            }
        }
        return hasEvent;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    /**
     * Every scroll, including animation frames and clamps, reaches the listener.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mOnScrollToListener != null) {
            mOnScrollToListener.onScrollYChanged(y);
        }
    }

    private boolean canScroll(View target, int dy) {
        // A non-zero translation blocks scrolling only while a listener exists and is not
        // refreshing. Otherwise an upward scroll resets the translation first.
        if ((getTranslationY() == 0 || mOnScrollToListener == null || mOnScrollToListener.isRefreshing())) {
            if (getTranslationY() != 0 && dy > 0) {
                setTranslationY(0);
            }
            boolean canScrollUp = dy > 0 && getScrollY() < mMaxScrollHeight;
            // Scrolling down only happens once the target cannot scroll further up itself, so the
            // child content reaches its own top first.
            boolean canScrollDown = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target,
                    -1);
            return canScrollUp || canScrollDown;
        }
        return false;
    }

    private void smoothScrollTo(int scrollHeight) {
        if (getScrollY() == scrollHeight) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollHeight);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());

        // Example: with mMaxScrollHeight 186, moving from 93 to 0 takes 400 × 93 / 186 = 200 ms.
        int mDuration = MAX_SCROLL_TIME * Math.abs(getScrollY() - scrollHeight) / mMaxScrollHeight;

        mScrollAnimator.setDuration(mDuration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through the overridden scrollTo, so the listener sees the
                // animation.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    public void autoSmoothToBottom() {
        smoothScrollTo(0);
    }

    public void autoSmoothToTop() {
        smoothScrollTo(mAutoScrollHeight);
    }

    public boolean isBottom() {
        return getScrollY() == 0;
    }

    public boolean isTop() {
        return getScrollY() == mMaxScrollHeight;
    }

    public int getMaxScrollHeight() {
        return mMaxScrollHeight;
    }

    /**
     * The listener receives scroll positions and damped pull distances, and its refresh state
     * decides whether pulls are tracked at all.
     */
    public interface ScrollYListener {
        void onScrollYChanged(int y);

        void onPullDistanceChanged(int distance);

        boolean isRefreshing();

        void onRelease(int pullY);
    }

    public void setOnScrollYListener(ScrollYListener onScrollYListener) {
        mOnScrollToListener = onScrollYListener;
    }

    public int getAutoScrollHeight() {
        return mAutoScrollHeight;
    }
}

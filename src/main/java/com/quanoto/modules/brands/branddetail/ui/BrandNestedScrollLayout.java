/*
 * Splits a vertical drag between a header (first child) and a body (second child) through the
 * nested-scrolling parent callbacks. Upward drags scroll this layout until scrollY reaches
 * mMaxScrollHeight, after which the child scrolls. Downward drags return here only once the child
 * shows its top. onMeasure computes mMaxScrollHeight and sizes the body, so it must run after
 * onFinishInflate has picked the children and before any scrolling. Every scrollTo, including each
 * smooth-scroll frame, is reported to OnScrollToListener, and onStartAni tells it how far the
 * scroll is into the last SCALE_HEIGHT band.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import app.util.DensityUtils;
import app.util.StatusBarHelper;

/**
 * 嵌套滑动父容器：先滑动顶部区域（mTop），滑到最大高度后再交给 body 区域（mBody）滑动，
 * 并通过 OnScrollToListener 通知伸缩动画。
 */
public class BrandNestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    //伸缩区域的高度
    public static int SCALE_HEIGHT = DensityUtils.scaleInt(15);
    //底部悬浮区域的高度
    public static int TAB_HEIGHT = DensityUtils.scaleInt(65);
    /**
     * Assigned in onFinishInflate; its measured height sets how far this layout can scroll.
     */
    private View mTop;
    /**
     * Assigned in onFinishInflate; its layout height is rewritten on every measure pass.
     */
    private View mBody;

    //不需要 TAB_HEIGHT - SCALE_HEIGHT 高度状态，使用此变量控制不显示状态
    private boolean disableRetainHeight = false;
    OnScrollToListener mOnScrollToListener;

    private NestedScrollingParentHelper mParentHelper;

    //最大滑动距离，不会超出这个值
    private int mMaxScrollHeight;

    /**
     * Latest smooth-scroll animation. Drags and flings end it early, and each smoothScrollTo call
     * replaces it.
     */
    private ValueAnimator mScrollAnimator;
    OnScrollTopListener mOnScrollTopListener;

    public BrandNestedScrollLayout(Context context) {
        super(context);
        init();
    }

    public BrandNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandNestedScrollLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 向上滑且未到最大高度，或向下滑且子 View 已到顶时，由本容器滑动
    private boolean canScroll(View child, int dy) {
        // Example: with mMaxScrollHeight 550 and scrollY 540, dy 30 passes this check. The
        // overshoot to 570 is clamped back in onNestedPreScroll.
        boolean topUpScroll = dy > 0 && getScrollY() < mMaxScrollHeight;
        // canScrollVertically(child, -1) being false means the child is showing the top of its
        // content.
        boolean startDownScroll = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(child, -1);
        return topUpScroll || startDownScroll;
    }

    private void init() {
        setOrientation(VERTICAL);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Only read in onMeasure, so a change takes effect at the next measure pass.
     */
    public void disableRetainHeight(boolean disableRetainHeight) {
        this.disableRetainHeight = disableRetainHeight;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires at least two children from the inflated layout; otherwise mTop or mBody stays
        // null and onMeasure dereferences it.
        mTop = getChildAt(0);
        mBody = getChildAt(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 整体高度 = 顶部区域（mTop） + body区域（mBody） + 状态栏高度
        ViewGroup.LayoutParams bodyParams = null;

        // 固定顶部高度,对顶部布局进行一个参考measure
        mTop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // With the retained band disabled, the whole header can scroll away, and the body fills
        // the measured height minus the status bar.
        if (disableRetainHeight) {
            mMaxScrollHeight = mTop.getMeasuredHeight();

            bodyParams = mBody.getLayoutParams();
            bodyParams.height = getMeasuredHeight() - StatusBarHelper.getTotalHeight();
        } else {
            // Otherwise scrolling stops TAB_HEIGHT - SCALE_HEIGHT short of the full header, so
            // that strip stays visible. With a 600 px header and scaleInt results of 65 and 15 px,
            // the maximum is 600 - 65 + 15 = 550.
            mMaxScrollHeight = mTop.getMeasuredHeight() - TAB_HEIGHT + SCALE_HEIGHT;

            bodyParams = mBody.getLayoutParams();
            // The body shrinks by the same retained strip (50 px in the example), so the body plus
            // the strip fills the visible area below the status bar.
            bodyParams.height = getMeasuredHeight() - TAB_HEIGHT + SCALE_HEIGHT - StatusBarHelper.getTotalHeight();
        }

        // In both branches this sums to the parent-measured height plus mMaxScrollHeight. That
        // excess is exactly the distance this layout can scroll.
        setMeasuredDimension(getMeasuredWidth(), bodyParams.height + mTop.getMeasuredHeight() + StatusBarHelper.getTotalHeight());
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts every nested scroll; only dy is acted on, in onNestedPreScroll.
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            mScrollAnimator.end();
        }
        // Returning true consumes the fling so the child does not fling. That happens only while
        // the header still has room to scroll and the fling has no horizontal component; no fling
        // motion is run here.
        return getScrollY() < mMaxScrollHeight && Float.compare(velocityX, 0) == 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {

        // A user drag takes over from any running smooth scroll, which is jumped to its end value
        // first.
        if (mScrollAnimator != null && mScrollAnimator.isStarted()) {
            mScrollAnimator.end();
        }

        if (canScroll(target, dy)) {
            // The whole dy is taken even if it overshoots the range; the clamps below correct the
            // position.
            scrollBy(0, dy);

            // 本容器消耗掉全部 dy
            consumed[1] = dy;
            if (mOnScrollToListener != null) {
                // isBottom is true only when scrollY has gone past mMaxScrollHeight, which can
                // happen after scrollBy overshoots and before the clamp below.
                mOnScrollToListener.onScrolling(getScrollY(), mMaxScrollHeight - getScrollY() < 0);
            }
        } else {
            // 已在底部仍继续下拉，通知开始拖动
            if (dy < 0) {
                // Fires only when this layout is fully scrolled back (scrollY 0) and the drag is
                // still downward.
                if (getScrollY() == 0 && mOnScrollToListener != null) {
                    mOnScrollToListener.startDrag();
                }
            }
        }

        // Three bands pick onStartAni(start, SCALE_HEIGHT): at or past the max, start is 0; inside
        // the last SCALE_HEIGHT, start is the remaining distance; below that, start is
        // SCALE_HEIGHT. With max 550, band 15 and scrollY 545, the call is onStartAni(5, 15). At
        // scrollY 0 no band matches.
        if (getScrollY() >= mMaxScrollHeight) {
            if (mOnScrollToListener != null) {
                mOnScrollToListener.onStartAni(0, SCALE_HEIGHT);
            }
            // Clamps an overshoot from scrollBy back to the maximum.
            scrollTo(0, mMaxScrollHeight);
        } else if (getScrollY() > (mMaxScrollHeight - SCALE_HEIGHT) && getScrollY() < mMaxScrollHeight) {
            if (mOnScrollToListener != null) {
                mOnScrollToListener.onStartAni(mMaxScrollHeight - getScrollY(), SCALE_HEIGHT);
            }
        } else if (getScrollY() > 0 && getScrollY() <= (mMaxScrollHeight - SCALE_HEIGHT)) {
            if (mOnScrollToListener != null) {
                mOnScrollToListener.onStartAni(SCALE_HEIGHT, SCALE_HEIGHT);
            }
        }

        // 防止滚到超过0的位置
        if (getScrollY() < 0) {
            // Clamps a downward overshoot from scrollBy back to zero.
            scrollTo(0, 0);
        }
    }

    /**
     * Distances the child left unconsumed are ignored; all scrolling of this layout happens in
     * onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY,
            boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // The helper clears its stored axes, so getNestedScrollAxes reflects no active scroll
        // afterwards.
        mParentHelper.onStopNestedScroll(target);

        // 停止时处于伸缩区域内，同步伸缩动画
        if (getScrollY() > (mMaxScrollHeight - SCALE_HEIGHT) && getScrollY() < mMaxScrollHeight) {
            if (mOnScrollToListener != null) {
                mOnScrollToListener.onStartAni(mMaxScrollHeight - getScrollY(), SCALE_HEIGHT);
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Overridden so every position change reaches the listener with the requested y; drags,
        // clamps and animator frames all pass through here, since View.scrollBy calls scrollTo.
        super.scrollTo(x, y);
        if (mOnScrollToListener != null) {
            mOnScrollToListener.onScrollYWighMaxScrollHeight(y, mMaxScrollHeight);
            mOnScrollToListener.scrollToY(y);
        }
    }

    /**
     * Jumps without animation; the listener is notified only if the position actually changes.
     */
    public void scrollToTop() {
        if (getScrollY() != mMaxScrollHeight) {
            scrollTo(0, mMaxScrollHeight);
            if (mOnScrollToListener != null) {
                mOnScrollToListener.onStartAni(0, SCALE_HEIGHT);
            }
        }
    }

    public void setOnScrollYListener(OnScrollToListener listener) {
        mOnScrollToListener = listener;
    }

    public interface OnScrollToListener {
        void onScrolling(int y, boolean isBottom);

        // 开始伸缩动画
        void onStartAni(final int animStart, final int animEnd);

        void onScrollYWighMaxScrollHeight(int y, int maxH);

        //控制滑动（分发）
        void scrollToY(int y);

        //在底部继续下拉时回调
        void startDrag();
    }

    /**
     * Uses >=, so a momentary overshoot also counts as top; isScrollToTop requires an exact match.
     */
    public boolean isTop() {
        return getScrollY() >= mMaxScrollHeight;
    }

    public boolean isBottom() {
        return getScrollY() == 0;
    }

    public boolean isScrollToTop() {
        return getScrollY() == mMaxScrollHeight;
    }

    public void setOnFinishScrollTopListener(OnScrollTopListener onFinishScrollTopListener) {
        mOnScrollTopListener = onFinishScrollTopListener;
    }

    //平滑滚动到最大高度时回调
    public interface OnScrollTopListener {
        void onScrollTop();
    }

    /**
     * Unlike scrollToTop, onStartAni(0, SCALE_HEIGHT) fires even when the layout is already at the
     * maximum.
     */
    public void autoSmoothToTop() {
        if (getScrollY() != mMaxScrollHeight) {
            smoothScrollTo(mMaxScrollHeight);
        }
        if (mOnScrollToListener != null) {
            mOnScrollToListener.onStartAni(0, SCALE_HEIGHT);
        }
    }

    /**
     * onStartAni(SCALE_HEIGHT, SCALE_HEIGHT) fires even when already at zero.
     */
    public void autoSmoothToBottom() {
        if (getScrollY() != 0) {
            smoothScrollTo(0);
        }
        if (mOnScrollToListener != null) {
            mOnScrollToListener.onStartAni(SCALE_HEIGHT, SCALE_HEIGHT);
        }
    }

    private void smoothScrollTo(int endY) {
        if (getScrollY() == endY) {
            return;
        }
        //从当前scrolly开始，动画时间= 400 * 当前滑动距离 / 总滑动距离
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), endY);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        // Duration scales with the distance left: going from scrollY 275 to 0 with
        // mMaxScrollHeight 550 gives 400 * 275 / 550 = 200 ms.
        int duration = 400 * Math.abs(getScrollY() - endY) / mMaxScrollHeight;
        mScrollAnimator.setDuration(duration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves through the overridden scrollTo, so listeners see every
                // intermediate y.
                scrollTo(0, (Integer) animation.getAnimatedValue());
                //动画结束值，确保到底的值一致
                if (mOnScrollTopListener != null && mMaxScrollHeight == (Integer) animation.getAnimatedValue()) {
                    // Fires on a frame whose value equals the maximum, which is the end value when
                    // scrolling toward the top.
                    mOnScrollTopListener.onScrollTop();
                }
            }
        });
        mScrollAnimator.start();
    }
}

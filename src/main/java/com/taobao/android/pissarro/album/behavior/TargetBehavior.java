package com.taobao.android.pissarro.album.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Keeps the album panel (the target) a set distance below the top of the screen and lets it be
 * dragged down, off the camera, or up over it. On release it settles on the nearest rest place:
 * the top, its initial offset, or the bottom edge of the parent (the end, the camera alone).
 */
public class TargetBehavior extends CoordinatorLayout.Behavior<View> {

    private final int mTargetInitOffset;
    private View mTarget;
    private int mParentHeight;
    /** The target's top, from the parent's top. */
    private int mOffset;
    private ValueAnimator mAnimator;
    private OnScrollListener mOnScrollListener;

    public TargetBehavior(Context context, int targetInitOffset) {
        mTargetInitOffset = targetInitOffset;
        mOffset = targetInitOffset;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public int getTargetInitOffset() {
        return mTargetInitOffset;
    }

    /** Brings the panel back to its initial offset. */
    public void show() {
        settleTo(mTargetInitOffset);
    }

    /** Moves the panel down past the bottom edge: the camera takes the whole screen. */
    public void dismiss() {
        settleTo(mParentHeight);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        mTarget = child;
        mParentHeight = parent.getHeight();
        ViewCompat.offsetTopAndBottom(child, mOffset - child.getTop());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Scrolling up moves the panel up to the top before its list scrolls.
        if (dy > 0 && mOffset > 0) {
            int move = Math.min(dy, mOffset);
            moveTo(mOffset - move);
            consumed[1] = move;
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Pulling down past the list's top moves the panel down.
        if (dyUnconsumed < 0) {
            int move = Math.min(-dyUnconsumed, mParentHeight - mOffset);
            moveTo(mOffset + move);
            consumed[1] += -move;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        settleTo(restingOffset(mOffset));
    }

    /** The rest place a release at offset goes to: past half again the initial offset it ends, under half of it it goes to the top. */
    int restingOffset(int offset) {
        if (offset > mTargetInitOffset + mTargetInitOffset / 2) {
            return mParentHeight;
        } else if (offset < mTargetInitOffset / 2) {
            return 0;
        }
        return mTargetInitOffset;
    }

    private void settleTo(final int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mTarget == null || offset == mOffset) {
            moveTo(offset);
            onSettled(offset);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    onSettled(offset);
                }
            }
        });
        mAnimator.start();
    }

    private void onSettled(int offset) {
        if (mOnScrollListener == null) {
            return;
        }
        if (offset == mTargetInitOffset) {
            mOnScrollListener.onScrollToInit();
        } else if (offset == mParentHeight) {
            mOnScrollListener.onScrollToEnd();
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        if (mTarget != null) {
            ViewCompat.offsetTopAndBottom(mTarget, offset - mTarget.getTop());
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(offset);
        }
    }

    public interface OnScrollListener {
        void onScroll(int offset);

        void onScrollToEnd();

        void onScrollToInit();
    }
}

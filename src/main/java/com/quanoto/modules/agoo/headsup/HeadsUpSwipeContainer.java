/*
 * Single-child frame layout that lets its child be dragged sideways or upward, then springs it
 * back or throws it off-screen on release. A ViewDragHelper tracks touches; its callback records
 * the child's resting position on first capture, locks a drag to one axis past the touch slop, and
 * on release picks a target from distance and fling velocity. SettleRunnable drives the settle
 * animation frame by frame; when dragging goes idle the child is tested for being fully off an
 * edge, which fires OnDismissListener, and drag state changes go to StateChangedListener.
 * resetChild moves the child back to the recorded position.
 */
package com.quanoto.modules.agoo.headsup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class HeadsUpSwipeContainer extends FrameLayout {

    private OnDismissListener mOnDismissListener;
    private ViewDragHelper mViewDragHelper;
    /**
     * Platform touch slop in pixels; movement within it counts as no drag on that axis.
     */
    private int mTouchSlop;
    /**
     * Fraction of the child's width (sideways) or height (upward) it must travel before release
     * throws it off at any speed.
     */
    private float mDragDismissThresholdRatio = 0.5f;

    /**
     * Child's resting left/top; (-1, -1) means not yet recorded, which isAtOrigin tests.
     */
    private final Point mOriginPosition = new Point(-1, -1);
    /**
     * Pixels per second, the unit of ViewDragHelper's release velocities; a faster fling in the
     * drag direction dismisses even below the distance threshold.
     */
    private int mMinimumFlingVelocity = 1000;
    private StateChangedListener mOnStateChangedListener;

    public HeadsUpSwipeContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public HeadsUpSwipeContainer(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadsUpSwipeContainer(
            @NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Once the child has moved vertically beyond the slop, horizontal movement is
                // frozen at its current left.
                if (Math.abs(child.getTop() - mOriginPosition.y) > mTouchSlop) {
                    return child.getLeft();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (Math.abs(child.getLeft() - mOriginPosition.x) > mTouchSlop) {
                    return child.getTop();
                }
                // Only upward movement passes: with origin top 0, a drag to top 30 is clamped to 0
                // while top -40 is kept.
                return Math.min(top, mOriginPosition.y);
            }

            // Non-zero ranges let the helper treat movement on both axes as a drag.
            @Override
            public int getViewHorizontalDragRange(View child) {
                return HeadsUpSwipeContainer.this.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return HeadsUpSwipeContainer.this.getHeight();
            }

            // Any child may be captured; addView allows only one.
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Recorded only on the first capture, so later captures mid-drag or after
                // resetChild keep the true resting position.
                if (isAtOrigin()) {
                    mOriginPosition.x = capturedChild.getLeft();
                    mOriginPosition.y = capturedChild.getTop();
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // When motion stops, a child fully off an edge is reported as dismissed; the state
                // listener gets the result either way, which is how HeadsUpView learns the child
                // came back.
                if (state == ViewDragHelper.STATE_IDLE) {
                    View cureentChild = HeadsUpSwipeContainer.this.getChildAt(0);
                    if (cureentChild == null) {
                        return;
                    }
                    boolean isDismissed = shouldDismissed(cureentChild);
                    if (mOnDismissListener != null && isDismissed) {
                        mOnDismissListener.onDismiss(cureentChild);
                    }
                    if (mOnStateChangedListener != null) {
                        mOnStateChangedListener.onDismissed(isDismissed);
                    }
                } else if (state == ViewDragHelper.STATE_DRAGGING) {
                    if (mOnStateChangedListener != null) {
                        mOnStateChangedListener.onDragStarted();
                    }
                } else if (state == ViewDragHelper.STATE_SETTLING) {
                    if (mOnStateChangedListener != null) {
                        mOnStateChangedListener.onSettled();
                    }
                }
            }

            @Override
            public void onViewReleased(@NonNull View capturedChild, float xvel, float yvel) {
                final int leftDelta = capturedChild.getLeft()
                         - mOriginPosition.x;
                // Sideways release: child width 1000 and ratio 0.5 give a 500 px threshold;
                // leftDelta 300 with xvel 1500 flies off right, leftDelta 300 with xvel 200
                // returns to origin, and leftDelta 600 flies off in its direction at any speed.
                if (Math.abs(leftDelta) > mTouchSlop) {
                    final int finalLeft;
                    final int width = capturedChild.getWidth();
                    if (Math.abs(leftDelta) < width * mDragDismissThresholdRatio) {
                        if (leftDelta > 0 && xvel > mMinimumFlingVelocity) {
                            // Two pixels past the edge so that shouldDismissed's left >= width
                            // check holds once settled.
                            finalLeft = HeadsUpSwipeContainer.this.getWidth() + 2;
                        } else if (leftDelta < 0 && xvel < -mMinimumFlingVelocity) {
                            finalLeft = -width - 2;
                        } else {
                            finalLeft = mOriginPosition.x;
                        }
                    } else {
                        if (leftDelta > 0) {
                            finalLeft = HeadsUpSwipeContainer.this.getWidth() + 2;
                        } else {
                            finalLeft = -width - 2;
                        }
                    }
                    int finalTop = mOriginPosition.y;
                    settleCaptureViewAt(capturedChild, finalLeft, finalTop);
                    return;
                }
                // Only upward movement beyond the slop counts: height 200, topDelta -50 and yvel
                // -1200 fling to -220, while topDelta -50 with yvel 0 returns to origin.
                int topDelta = capturedChild.getTop() - mOriginPosition.y;
                if (topDelta < - mTouchSlop) {
                    int finalTop;
                    final int height = capturedChild.getHeight();
                    if (Math.abs(topDelta) < height * mDragDismissThresholdRatio &&
                        !(yvel < -mMinimumFlingVelocity)) {
                        finalTop = mOriginPosition.y;
                    } else {
                        finalTop = -height - 20;
                    }
                    int finalLeft = mOriginPosition.x;
                    settleCaptureViewAt(capturedChild, finalLeft, finalTop);
                    return;
                }
                // Moves within the slop still snap back to the exact origin.
                if (leftDelta != 0 || topDelta != 0) {
                    settleCaptureViewAt(capturedChild, mOriginPosition.x, mOriginPosition.y);
                }
            }
        });
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean isAtOrigin() {
        return mOriginPosition.x == -1 &&
               mOriginPosition.y == -1;
    }

    /**
     * settleCapturedViewAt returns true while the child still has to move, and SettleRunnable then
     * advances it each frame; when it is already at the target, dismissal is checked here.
     */
    private void settleCaptureViewAt(@NonNull View releaseChild, int finalLeft, int finalTop) {
        if (mViewDragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
            Runnable settleRunnable = new SettleRunnable(HeadsUpSwipeContainer.this);
            ViewCompat.postOnAnimation(HeadsUpSwipeContainer.this, settleRunnable);
        } else {
            if (mOnDismissListener != null && shouldDismissed(releaseChild)) {
                mOnDismissListener.onDismiss(releaseChild);
            }
        }
    }

    /**
     * True once the child lies entirely beyond the left, right or top edge; the release targets
     * are chosen past these bounds.
     */
    private boolean shouldDismissed(View item) {
        int left = item.getLeft();
        int width = HeadsUpSwipeContainer.this.getWidth();
        final boolean isDismissible = left <= -item.getWidth()
                || left >= width;
        if (isDismissible) {
            return true;
        } else {
            int top = item.getTop();
            if (top <= -item.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Returns true so the container keeps receiving the rest of the gesture for the drag helper.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void addView(
            View child, int index,
            ViewGroup.LayoutParams params) {
        // Limited to one child because the drag and dismiss logic reads only getChildAt(0).
        if (getChildCount() >= 1) {
            throw new IllegalStateException(
                    "Can't add more than 1 view to a HeadsUpSwipeContainer"
            );
        }
        super.addView(child, index, params);
    }

    /**
     * Moves the child back to the recorded origin by offsetting its layout position; does nothing
     * without a child or before the first capture.
     */
    public void resetChild() throws Throwable {
        View child = HeadsUpSwipeContainer.this.getChildAt(0);
        if (child == null || isAtOrigin()) {
            return;
        }
        int left = mOriginPosition.x - child.getLeft();
        int top = mOriginPosition.y - child.getTop();
        if (left != 0) {
            ViewCompat.offsetLeftAndRight(child, left);
        }
        if (top != 0) {
            ViewCompat.offsetTopAndBottom(child, top);
        }
    }

    public void setDragDismissThresholdRatio(float dragDismissThresholdRatio) {
        mDragDismissThresholdRatio = dragDismissThresholdRatio;
    }

    public void setMinimumFlingVelocity(int minimumFlingVelocity) {
        mMinimumFlingVelocity = minimumFlingVelocity;
    }

    public void setOnDismissListener(
            OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnStateChangedListener(
            StateChangedListener onStateChangedListener) {
        mOnStateChangedListener = onStateChangedListener;
    }

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public interface StateChangedListener {
        void onDragStarted();
        void onSettled();
        /**
         * Receives whether the child ended fully off-screen when dragging went idle.
         */
        void onDismissed(boolean auto);
    }

    /**
     * Re-posts itself on the next animation frame while continueSettling reports more movement.
     */
    public final class SettleRunnable implements Runnable {
        public final ViewGroup container;

        public SettleRunnable(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void run() {
            if (mViewDragHelper != null && mViewDragHelper
                    .continueSettling(true)) {
                ViewCompat.postOnAnimation(container, this);
            }
        }
    }
}

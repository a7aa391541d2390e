// Stand-in for the drag helper of the bradelor UI kit's swipe-back layout: the kit's own copy of
// the support ViewDragHelper, here built on androidx.customview's ViewDragHelper. Its public
// fields are read when a touch event comes in: edgeSize holds the tracked edges (1 left, 2 right,
// 4 top, 8 bottom), minVelocity/maxVelocity the fling limits, dragState the current state.
package com.bradelor.swipeback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewDragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /** Callbacks of a drag; the same as the support helper's, plus isTranslucent. */
    public abstract static class DragHelperCallback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public boolean onEdgeLock(int edgeFlags) {
            return false;
        }

        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        public int getOrderedChildIndex(int index) {
            return index;
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        /** Whether the window behind can be seen; a slide out only makes sense then. */
        public boolean isTranslucent() {
            return true;
        }

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    public int edgeSize = 1;
    public float minVelocity;
    public float maxVelocity;
    public int dragState = STATE_IDLE;

    private final androidx.customview.widget.ViewDragHelper mHelper;

    private ViewDragHelper(ViewGroup parent, final DragHelperCallback cb) {
        mHelper = androidx.customview.widget.ViewDragHelper.create(parent, new androidx.customview.widget.ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return cb.tryCaptureView(child, pointerId);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                dragState = state;
                cb.onViewDragStateChanged(state);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                cb.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                cb.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                cb.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public void onEdgeTouched(int edgeFlags, int pointerId) {
                cb.onEdgeTouched(edgeFlags, pointerId);
            }

            @Override
            public boolean onEdgeLock(int edgeFlags) {
                return cb.onEdgeLock(edgeFlags);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                cb.onEdgeDragStarted(edgeFlags, pointerId);
            }

            @Override
            public int getOrderedChildIndex(int index) {
                return cb.getOrderedChildIndex(index);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return cb.getViewHorizontalDragRange(child);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return cb.getViewVerticalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return cb.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return cb.clampViewPositionVertical(child, top, dy);
            }
        });
        minVelocity = mHelper.getMinVelocity();
        // maxVelocity is only stored: it starts at twice the androidx helper's minimum fling
        // velocity and is never passed to that helper, which keeps clamping flings to the maximum
        // it read from ViewConfiguration.
        maxVelocity = minVelocity * 2;
    }

    public static ViewDragHelper create(ViewGroup parent, DragHelperCallback cb) {
        return new ViewDragHelper(parent, cb);
    }

    private void applySettings() {
        mHelper.setEdgeTrackingEnabled(edgeSize);
        mHelper.setMinVelocity(minVelocity);
    }

    public boolean isEdgeTouched(int edges, int pointerId) {
        return mHelper.isEdgeTouched(edges, pointerId);
    }

    /** Settles the captured view at the given position; called while it is being released. */
    public boolean smoothSlideTo(int finalLeft, int finalTop) {
        return mHelper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return mHelper.continueSettling(deferCallbacks);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        applySettings();
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        applySettings();
        mHelper.processTouchEvent(ev);
    }

    public void abort() {
        mHelper.abort();
    }
}

/*
 * Turns raw touches into camera gestures reported to a UserActionListener: a one-finger tap asks
 * for focus, a long horizontal one-finger drag is a swipe, and a two-finger move changes zoom in
 * steps. Down records the start point and resets the pinch baseline, up compares the end point
 * with that start, and move tracks the spacing between fingers. The tap/swipe flag set on down is
 * cleared by any two-finger move, so a pinch never ends as a tap or a swipe. onTouchEvent returns
 * true for every event, even null, so the view keeps receiving the whole gesture.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public final class TransParentTouchView extends View {
    /**
     * Spacing in pixels between the first two pointers at the latest move.
     */
    private float mCurrentDistance;
    /**
     * Zoom values fetched from the listener at each pinch step; both are 1 when no listener is
     * set.
     */
    private int mCurrentZoomValue;
    private int mMaxZoomValue;
    private UserActionListener userActionListener;
    /**
     * A value of -1 means no pinch baseline yet. It is reset on every first-finger down, so each
     * new gesture starts without a stored distance.
     */
    private float mLastDistance = -1.0f;
    private Point mTouchDownPoint = new Point();
    /**
     * True only while the current gesture can still end as a tap or a swipe.
     */
    private boolean isTrigerFocus = false;

    static {
        ReportUtil.addClassCallTime(-642604930);
    }

    public TransParentTouchView(Context context) {
        this(context, null, 0);
    }

    public TransParentTouchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TransParentTouchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    public final UserActionListener getUserActionListener() {
        return this.userActionListener;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // a single finger down may end as a tap (focus) or a swipe
                this.isTrigerFocus = event.getPointerCount() == 1;
                // Raw screen coordinates are stored, and up compares them with the raw coordinates
                // it receives.
                this.mTouchDownPoint.x = (int) event.getRawX();
                this.mTouchDownPoint.y = (int) event.getRawY();
                this.mLastDistance = -1.0f;
            } else if (action == MotionEvent.ACTION_UP) {
                if (event.getPointerCount() == 1 && this.isTrigerFocus) {
                    // The outcome depends only on the distance from the down point: more than 75
                    // dp horizontally is a swipe, less than 5 dp on both axes is a tap, and
                    // anything in between does nothing.
                    int deltaX = (int) event.getRawX() - this.mTouchDownPoint.x;
                    int deltaY = (int) event.getRawY() - this.mTouchDownPoint.y;
                    if (Math.abs(deltaX) > DensityUtils.dpToPxInt(75)) {
                        UserActionListener listener = this.userActionListener;
                        if (listener != null) {
                            // toLeft is true when the finger moved left. Example: down at x = 900
                            // and up at x = 500 gives deltaX = −400, which is a swipe if 400 px
                            // exceeds 75 dp.
                            listener.onSwipe(deltaX < 0);
                        }
                    } else if (Math.abs(deltaX) < DensityUtils.dpToPxInt(5) && Math.abs(deltaY) < DensityUtils.dpToPxInt(5)) {
                        UserActionListener listener = this.userActionListener;
                        if (listener != null) {
                            // Focus is requested at the raw position where the finger lifted, with
                            // an area size of 200.
                            listener.onTapToFocus(event.getRawX(), event.getRawY(), 200);
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                // pinch: zoom in or out by 2 steps whenever the finger distance changes by more than 5 px
                this.isTrigerFocus = false;
                float deltaX = event.getX(0) - event.getX(1);
                float deltaY = event.getY(0) - event.getY(1);
                this.mCurrentDistance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                // The first two-finger move only sets the baseline.
                if (this.mLastDistance < 0) {
                    this.mLastDistance = this.mCurrentDistance;
                } else {
                    UserActionListener listener = this.userActionListener;
                    this.mMaxZoomValue = listener != null ? listener.getMaxZoom() : 1;
                    UserActionListener zoomListener = this.userActionListener;
                    int currentZoom = zoomListener != null ? zoomListener.getCurrentZoom() : 1;
                    this.mCurrentZoomValue = currentZoom;
                    float currentDistance = this.mCurrentDistance;
                    float lastDistance = this.mLastDistance;
                    // The baseline moves only when a step fires, so a slow spread builds up until
                    // it exceeds 5 px. Example: zoom 9, max 10, and the spacing grows by 6 px, so
                    // 9 + 2 = 11 is clamped to 10.
                    if (currentDistance - lastDistance > 5) {
                        this.mCurrentZoomValue = currentZoom + 2;
                        if (this.mCurrentZoomValue > this.mMaxZoomValue) {
                            this.mCurrentZoomValue = this.mMaxZoomValue;
                        }
                        UserActionListener changeListener = this.userActionListener;
                        if (changeListener != null) {
                            changeListener.onZoomChanged(this.mCurrentZoomValue);
                        }
                        this.mLastDistance = this.mCurrentDistance;
                    } else if (lastDistance - currentDistance > 5) {
                        // Pinching in lowers the zoom by 2, never below 0.
                        this.mCurrentZoomValue = currentZoom - 2;
                        if (this.mCurrentZoomValue < 0) {
                            this.mCurrentZoomValue = 0;
                        }
                        UserActionListener changeListener = this.userActionListener;
                        if (changeListener != null) {
                            changeListener.onZoomChanged(this.mCurrentZoomValue);
                        }
                        this.mLastDistance = this.mCurrentDistance;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Supplies the current and maximum zoom and receives gesture results; the view skips each call
     * when no listener is set.
     */
    public interface UserActionListener {
        int getCurrentZoom();

        int getMaxZoom();

        void onSwipe(boolean toLeft);

        void onTapToFocus(float x, float y, int focusAreaSize);

        void onZoomChanged(int zoom);
    }
}

/*
 * Stacks three children in a column (a top ScrollView, a middle view and a bottom LinearLayout)
 * and slides the whole column by offsetY, so a vertical drag past the end of the top view pulls
 * the bottom view up and a drag down from the bottom view's top brings the top view back.
 * dispatchTouchEvent sees every touch first, moves offsetY during vertical drags, and on release
 * picks an end and starts ScrollTimer. ScrollTimer's 2 ms ticks run scrollHandler, which steps
 * offsetY 6.5 px at a time. onLayout turns offsetY into child positions, and the child touch
 * listeners keep the at-edge flags that allow a drag to start.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout {
    private boolean initialized = false;
    private View topView;
    private View middleView;
    private View bottomView;
    /**
     * Last touch y in this view's coordinates; each vertical move adds the difference since the
     * previous move to offsetY.
     */
    private float lastTouchY;
    /**
     * Shared vertical shift of all three children in pixels, kept between -scrollRange (bottom
     * end) and 0 (top end); touch handling and the handlers write it, and onLayout reads it.
     */
    private float offsetY;
    private int viewWidth;
    /**
     * When false, onLayout places the bottom view at the middle view's position instead of below
     * it.
     */
    private boolean middleViewShown = true;

    // animation state: scrolling to bottom, scrolling to top, or idle
    private int scrollState = 2;
    private static final int STATE_SCROLL_VIEW_TO_BOTTOM = 0;
    private static final int STATE_SCROLL_VIEW_TO_TOP = 1;
    private static final int STATE_NONE = 2;

    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    /**
     * Which end the column is settled at; a drag only starts when the at-edge flag for this end is
     * set.
     */
    private int scrollPosition = POSITION_TOP;

    /**
     * Container height captured at first measure; it is the distance the column slides between the
     * two ends.
     */
    private int scrollRange;
    private VelocityTracker velocityTracker;
    private ScrollListener scrollListener;

    /**
     * Raw screen point where the current touch went down inside the top view, used by
     * topTouchListener to tell horizontal from vertical movement.
     */
    private int innerDownY = 0;
    private int innerDownX = 0;

    /**
     * True while the top ScrollView is scrolled to its end and the column is at POSITION_TOP; only
     * then does an upward drag move the column.
     */
    private boolean isTopViewAtBottom;
    /**
     * Raw down point for the whole container, compared on move and up to decide whether the
     * gesture is mostly vertical.
     */
    private int downRawY;
    private int downRawX;
    /**
     * True while the bottom view's scrollY is 0 and the column is at POSITION_BOTTOM; setFlags can
     * also set it directly.
     */
    private boolean isBottomViewAtTop;
    /**
     * Runs for every event on the top view before the ScrollView's own handling. Returning true
     * for a mostly horizontal move consumes it, so the ScrollView does not scroll. The at-end flag
     * is recomputed on every event, so the view must be a ScrollView with a child.
     */
    private View.OnTouchListener topTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionevent) {
            boolean dispatchUp = false;
            ScrollView scrollView = (ScrollView) view;
            switch (motionevent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    innerDownY = (int) motionevent.getRawY();
                    innerDownX = (int) motionevent.getRawX();
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) motionevent.getRawY();
                    int moveX = (int) motionevent.getRawX();
                    int moveYChange = moveY - innerDownY;
                    int moveXChange = moveX - innerDownX;
                    if (Math.abs(moveXChange) > Math.abs(moveYChange)) {
                        dispatchUp = true;
                    }
                    break;

                default:
                    break;
            }
            // The ScrollView is at its end when scrollY reaches the content height minus the
            // viewport height. This counts only while the container is at POSITION_TOP.
            isTopViewAtBottom = scrollView.getScrollY()
                    >= (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())
                && scrollPosition == POSITION_TOP;
            return dispatchUp;
        }
    };

    /**
     * Recomputes isBottomViewAtTop on every event and returns false, so the bottom view still
     * handles the touch itself; the view must be a LinearLayout.
     */
    private View.OnTouchListener bottomTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionevent) {
            LinearLayout linearLayout = (LinearLayout) view;
            isBottomViewAtTop = linearLayout.getScrollY() == 0 && scrollPosition == POSITION_BOTTOM;
            return false;
        }
    };

    /**
     * When set, the next onInterceptTouchEvent call returns true once and clears the flag, which
     * takes that gesture away from the children.
     */
    private boolean skipIntercept = false;
    public final void setFlags(boolean topFlag, boolean contentFlag) {
        isBottomViewAtTop = topFlag;
        skipIntercept = contentFlag;
    }

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives one message per timer tick. With no listener, or with offsetY already at 0, it only
     * requests layout. Toward the bottom it subtracts 6.5 px, clamps at -scrollRange, settles and
     * calls onBottomReached. Toward the top it adds 6.5 px, clamps at 0 and reports
     * onPositionChanged(0) on every tick. Once the state is idle, the next tick stops the timer.
     * Example: offsetY -900 reaches 0 after 139 ticks.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (offsetY == 0 || scrollListener == null) {
                requestLayout();
                return;
            }
            if (scrollState == STATE_SCROLL_VIEW_TO_BOTTOM) {
                offsetY -= 6.5f;
                if (offsetY <= -scrollRange) {
                    offsetY = -scrollRange;
                    scrollState = STATE_NONE;
                    scrollPosition = POSITION_BOTTOM;
                    scrollListener.onBottomReached();
                }
            } else if (scrollState == STATE_SCROLL_VIEW_TO_TOP) {
                offsetY += 6.5f;
                if (offsetY >= 0) {
                    offsetY = 0;
                    scrollState = STATE_NONE;
                    scrollPosition = POSITION_TOP;
                }
                scrollListener.onPositionChanged(0);
            } else {
                // cancel
                timer.stop();
                requestLayout();
                return;
            }
            requestLayout();
        }
    };

    /**
     * Jumps straight to the top end without animation. It settles at POSITION_TOP and clears the
     * top at-end flag, so a new drag needs the ScrollView to reach its end again. It then reports
     * onPositionChanged(1) and does nothing without a listener.
     */
    public Handler topHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (scrollListener == null) {
                return;
            }
            offsetY += 6.5f;
            offsetY = 0;
            scrollState = STATE_NONE;
            isTopViewAtBottom = false;
            scrollPosition = POSITION_TOP;
            scrollListener.onPositionChanged(1);
            requestLayout();
        }
    };

    /**
     * Jumps straight to the bottom end: offsetY becomes -scrollRange, the column settles at
     * POSITION_BOTTOM and onBottomReached fires; does nothing without a listener.
     */
    public Handler bottomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (scrollListener == null) {
                return;
            }
            offsetY += 6.5f;
            offsetY = -scrollRange;
            scrollState = STATE_NONE;
            scrollPosition = POSITION_BOTTOM;
            scrollListener.onBottomReached();
            requestLayout();
        }
    };

    /**
     * Built around scrollHandler, so every tick it schedules is delivered to that handler.
     */
    public ScrollTimer timer = new ScrollTimer(scrollHandler);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One VelocityTracker is reused across gestures, and old samples are cleared at
                // each down.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                lastTouchY = event.getY();
                downRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();
                int moveYChange = moveY - downRawY;
                int moveXChange = moveX - downRawX;

                // Only mostly vertical moves shift the column; horizontal ones leave offsetY and
                // lastTouchY unchanged.
                if (Math.abs(moveXChange) <= Math.abs(moveYChange)) {
                    if ((isTopViewAtBottom) && (scrollPosition == POSITION_TOP)) {
                        // Dragging up gives a negative delta and pulls the column up, clamped to
                        // [-scrollRange, 0].
                        offsetY += (event.getY() - lastTouchY);
                        if (offsetY > 0) {
                            offsetY = 0;
                            scrollPosition = POSITION_TOP;
                        } else if (offsetY < -scrollRange) {
                            offsetY = -scrollRange;
                            scrollPosition = POSITION_BOTTOM;
                        }
                        // Once the column has moved more than 8 px, the event becomes a cancel so
                        // the ScrollView stops scrolling along with the drag.
                        if (offsetY < -8) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else if(isBottomViewAtTop && (scrollPosition == POSITION_BOTTOM)){
                        // Mirror case: dragging down from the bottom end raises offsetY toward 0.
                        offsetY += (event.getY() - lastTouchY);
                        if(offsetY < -scrollRange){
                            offsetY = -scrollRange;
                            scrollPosition = POSITION_BOTTOM;
                        } else if(offsetY > 0){
                            offsetY = 0;
                            scrollPosition = POSITION_TOP;
                        }
                        // Example with scrollRange 1000: the children get a cancel once offsetY
                        // exceeds -992, that is, after an 8 px pull down.
                        if(offsetY > 8 - scrollRange){
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    lastTouchY = event.getY();
                    requestLayout();
                }
                break;

            case MotionEvent.ACTION_UP:
                int upMoveY = (int) event.getRawY();
                int upMoveX = (int) event.getRawX();
                int upMoveYChange = upMoveY - downRawY;
                int upMoveXChange = upMoveX - downRawX;
                // Release is handled for vertical gestures, or for any gesture that left the
                // column between the ends.
                if (Math.abs(upMoveXChange) <= Math.abs(upMoveYChange)
                        || (offsetY != 0 && offsetY != -scrollRange)) {

                    lastTouchY = event.getY();
                    velocityTracker.addMovement(event);
                    // Velocity is in pixels per second; a negative value means the finger moved
                    // up.
                    velocityTracker.computeCurrentVelocity(1000);

                    float yVelocity = velocityTracker.getYVelocity();
                    // 如果没有在两端分出时状态，则默认回到就近的一端
                    if (offsetY != 0 && offsetY != -scrollRange) {
                        if (Math.abs(yVelocity) < 300.0f) {
                            // 当速度较慢的情况下，根据top与bottom两区域的占比决定回到哪一端
                            int bottomSpace = scrollRange / 3;
                            // Example with scrollRange 900: bottomSpace is 300, so offsetY -300 or
                            // lower animates to the bottom and anything above it animates back to
                            // the top.
                            if (offsetY <= -bottomSpace) {
                                scrollState = STATE_SCROLL_VIEW_TO_BOTTOM;
                            } else if (offsetY > -scrollRange * 2 / 3) {
                                scrollState = STATE_SCROLL_VIEW_TO_TOP;
                            }
                        } else {
                            // A fast fling follows its direction: upward goes to the bottom end
                            // and downward goes to the top end.
                            if (yVelocity < .0f) {
                                scrollState = STATE_SCROLL_VIEW_TO_BOTTOM;
                            } else {
                                scrollState = STATE_SCROLL_VIEW_TO_TOP;
                            }
                        }
                        // Restarts ticking. Any running task is cancelled, a new Timer replaces
                        // one discarded by stop(), and a fresh task posts to scrollHandler every 2
                        // ms starting now.
                        ScrollTimer scrollTimer = timer;
                        if (scrollTimer.task != null) {
                            scrollTimer.task.cancel();
                            scrollTimer.task = null;
                        }
                        if (scrollTimer.timer == null) {
                            scrollTimer.timer = new Timer();
                        }
                        scrollTimer.task = scrollTimer.new ScrollTimerTask(scrollTimer.handler);
                        scrollTimer.timer.schedule(scrollTimer.task, 0L, 2L);
                    }
                }
                break;

            default:
                break;
        }
        // Exceptions from child dispatch are printed and swallowed, so the container still reports
        // the event as handled.
        try {
            super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.stop();
        if(scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        if(topHandler != null) {
            topHandler.removeCallbacksAndMessages(null);
            topHandler = null;
        }
        if(bottomHandler != null) {
            bottomHandler.removeCallbacksAndMessages(null);
            bottomHandler = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (skipIntercept) {
            skipIntercept = false;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        topView.layout(0, (int) offsetY, viewWidth, topView.getMeasuredHeight() + (int) offsetY);

        if (middleViewShown) {
            middleView.layout(0, topView.getMeasuredHeight() + (int) offsetY + DensityUtils.dpToPx(54),
                    viewWidth,
                    topView.getMeasuredHeight() + (int) offsetY + middleView.getMeasuredHeight() + DensityUtils.dpToPx(54));
            bottomView.layout(0,
                    topView.getMeasuredHeight() + middleView.getMeasuredHeight() + (int) offsetY + DensityUtils.dpToPx(54),
                    viewWidth,
                    topView.getMeasuredHeight() + middleView.getMeasuredHeight() + (int) offsetY + bottomView.getMeasuredHeight() + DensityUtils.dpToPx(54));
        } else {
            middleView.layout(0, topView.getMeasuredHeight() + (int) offsetY + DensityUtils.dpToPx(54),
                    viewWidth,
                    topView.getMeasuredHeight() + (int) offsetY + middleView.getMeasuredHeight() + DensityUtils.dpToPx(54));
            bottomView.layout(0, topView.getMeasuredHeight() + (int) offsetY + DensityUtils.dpToPx(54),
                    viewWidth,
                    topView.getMeasuredHeight() + (int) offsetY + bottomView.getMeasuredHeight() + DensityUtils.dpToPx(54));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!initialized) {
            initialized = true;
            scrollRange = this.getMeasuredHeight();
            viewWidth = this.getMeasuredWidth();
            topView = this.getChildAt(0);
            middleView = this.getChildAt(1);
            bottomView = this.getChildAt(2);
            topView.setOnTouchListener(topTouchListener);
            bottomView.setOnTouchListener(bottomTouchListener);
        }
    }

    /**
     * Pairs a java.util.Timer with its current task. stop() cancels both and discards the Timer,
     * which cannot be scheduled again after cancel, so the release path creates a new one when
     * needed.
     */
    public final class ScrollTimer {

        ScrollTimerTask task;
        Handler handler;
        Timer timer;

        public ScrollTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public final void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * Runs on the Timer's background thread and only posts an empty message, so all state
         * changes happen on the handler's thread.
         */
        final class ScrollTimerTask extends TimerTask {

            private Handler handler;

            public ScrollTimerTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public final void run() {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Takes effect at the next layout pass; no layout is requested here.
     */
    public void setIsMiddleViewShow(boolean show) {
        middleViewShown = show;
    }

    public void setmScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * onBottomReached fires when the column settles at the bottom end; onPositionChanged gets 0 on
     * each animation tick toward the top and 1 when topHandler jumps there.
     */
    public interface ScrollListener {
        void onBottomReached();

        void onPositionChanged(int direct);
    }
}

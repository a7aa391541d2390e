/*
 * Stacks its first three children vertically and slides them together by offsetY as the finger
 * drags, then lets a timer-driven handler settle the scroll after release. onMeasure captures the
 * children, the size and the touch listeners once. dispatchTouchEvent adds the drag distance to
 * offsetY, clamps it between -containerHeight and 0, switches currentViewIndex at either limit and
 * calls requestLayout so onLayout repositions the children. When a touch ends in mid-range,
 * velocity or distance picks settleTarget and ScrollTimer posts ticks to timerHandler.
 * setBottomSlideFlags and setTopSlideFlags enable each drag branch and set one-shot overrides read
 * by onInterceptTouchEvent.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.common.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 包含上中下三个View的容器，支持手势滑动和自动滚动切换
 */
public class ScrollViewContainer extends RelativeLayout {
    // 顶部view
    private View topView;
    // 中间View
    private View middleView;
    // 所有View被手指滑动的距离
    float offsetY;
    // 底部view是否可滑动
    boolean bottomSlideEnabled;
    // 顶部view是否可滑动
    boolean topSlideEnabled;
    // 自动滚动的定时器
    ScrollTimer scrollTimer;
    // 容器的高度
    int containerHeight;
    // 当前滚到了哪个View
    int currentViewIndex = 0;
    /**
     * ACTION_UP sets this to 0 or 1 before starting the timer; the tick handler reads it.
     */
    int settleTarget = 2;
    private float lastY;
    private boolean initialized = false;

    /**
     * Built in a field initializer, so it already exists when a constructor body calls initTimer.
     */
    private Handler timerHandler = new ScrollAnimationHandler(this);
    private VelocityTracker velocityTracker;

    private View.OnTouchListener topTouchListener = new ScrollViewTouchListener(this);
    private OnTouchListener bottomTouchListener = new LinearLayoutTouchListener(this);

    public Handler slideUpHandler = new ScrollResetHandler(this);
    public Handler slideDownHandler = new ScrollToBottomHandler(this);
    // 为true时，下一次拦截判断直接拦截事件
    private boolean skipIntercept = false;
    // 为true时，下一次拦截判断不拦截事件
    private boolean cannotGotoBottom = false;
    // 包含的滚动view的listener
    ScrollListener scrollListener;

    /**
     * Reset to 0 on each new touch, counted up for moves that neither drag branch handles, and set
     * to -1 on secondary pointers; here it only feeds the log.
     */
    private int touchEventCount;
    private int containerWidth;

    public ScrollViewContainer(Context context) {
        super(context);
        initTimer();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTimer();
    }

    private void initTimer() {
        scrollTimer = new ScrollTimer(timerHandler);
    }

    /**
     * 停止一切自动滚动
     */
    public void stopAutoScroll() {
        // Cancels both the task and the Timer; the next start creates a fresh Timer, because a
        // cancelled one cannot schedule again.
        scrollTimer.reset();
    }

    /**
     * 设置底部view是否可滚动，以及下一次是否直接拦截
     * 
     * @param bottomSlideEnabled
     *            底部view是否可滚动
     * @param skipIntercept
     *            下一次是否直接拦截
     */
    public void setBottomSlideFlags(boolean bottomSlideEnabled, boolean skipIntercept) {
        // skipIntercept is consumed by the next onInterceptTouchEvent call, which then intercepts
        // once.
        this.bottomSlideEnabled = bottomSlideEnabled;
        this.skipIntercept = skipIntercept;
    }

    /**
     * 设置顶部view是否可滚动，以及下一次是否不拦截
     * 
     * @param topSlideEnabled
     *            顶部view是否可滚动
     * @param cannotGotoBottom
     *            下一次是否不拦截
     */
    public void setTopSlideFlags(boolean topSlideEnabled, boolean cannotGotoBottom) {
        // cannotGotoBottom is consumed by the next onInterceptTouchEvent call, which then declines
        // once, unless skipIntercept is also set.
        this.topSlideEnabled = topSlideEnabled;
        this.cannotGotoBottom = cannotGotoBottom;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One tracker is reused across gestures, and its old samples are cleared at each
                // new touch.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                lastY = ev.getY();
                velocityTracker.addMovement(ev);
                touchEventCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                Logger.debug("mMoveLen:" + bottomSlideEnabled + "--mCurrentViewIndex:" + currentViewIndex + "--mEvents:"
                        + touchEventCount);
                // 如果顶部View允许滑动，并且当前显示的是顶部View
                if (topSlideEnabled && currentViewIndex == 0) {
                    // Adds the finger's movement since the previous event; dragging up makes
                    // offsetY more negative.
                    offsetY += ev.getY() - lastY;
                    // Keeps offsetY between 0 and -containerHeight: dragging past the top pins it
                    // at 0 on index 0, and reaching -containerHeight switches to index 1.
                    if (offsetY > 0) {
                        offsetY = 0;
                        currentViewIndex = 0;
                    } else if (offsetY < -containerHeight) {
                        offsetY = -containerHeight;
                        currentViewIndex = 1;
                    }
                    // 当Y方向的位移超过8px的时候，取消子控件的Touch事件
                    if (offsetY < -8) {
                        // The event itself becomes CANCEL before it reaches the children, so they
                        // drop their gesture once the upward drag passes 8 px.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    // 否则，底部View允许滚动，并且当前显示的是底部View
                } else if (bottomSlideEnabled && currentViewIndex == 1) {
                    offsetY += ev.getY() - lastY;
                    Logger.debug("ev.getY():" + ev.getY() + "---mLastY:" + lastY);
                    Logger.debug("mMoveLen:" + offsetY);
                    if (offsetY < -containerHeight) {
                        offsetY = -containerHeight;
                        currentViewIndex = 1;
                    } else if (offsetY > 0) {
                        offsetY = 0;
                        currentViewIndex = 0;
                    }
                    // Cancels the children once offsetY is more than 8 px from -containerHeight;
                    // with containerHeight 1000, -990 cancels and -995 does not.
                    if (offsetY > 8 - containerHeight) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else {
                    touchEventCount++;
                }
                // Updated on every move, so each delta is relative to the previous event rather
                // than to the touch-down point.
                lastY = ev.getY();
                // 重绘布局，实现滚动
                requestLayout();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                touchEventCount = -1;
                break;

            case MotionEvent.ACTION_UP:
                lastY = ev.getY();
                velocityTracker.addMovement(ev);
                // Velocity is measured in pixels per 700 ms, the unit the 500 threshold below is
                // compared in.
                velocityTracker.computeCurrentVelocity(700);
                float mVelocityY = velocityTracker.getYVelocity();
                // 没有达到顶或者底的可滚动状态，才进行自动滚动
                if (offsetY != 0 && offsetY != -containerHeight) {
                    // 速度小于500时按滑动距离决定目标
                    if (Math.abs(mVelocityY) < 500) {
                        // -containerHeight / 3 truncates toward zero; with 1000 it gives -333, so
                        // offsetY -400 picks target 0 and -200 picks target 1.
                        if (offsetY <= -containerHeight / 3) {
                            settleTarget = 0;
                        } else if (offsetY > -containerHeight / 3) {
                            settleTarget = 1;
                        }
                    } else {
                        // A fast fling is decided by direction alone: negative velocity, an upward
                        // fling, gives 0, and anything else gives 1.
                        if (mVelocityY < 0) {
                            settleTarget = 0;
                        } else {
                            settleTarget = 1;
                        }
                    }
                    // Ticks every 2 ms with no delay, replacing any task already running.
                    scrollTimer.start(2);
                }
                break;
        }
        try {
            // 将事件交给子View
            super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true keeps the rest of the gesture coming to this container whatever the
        // children return.
        return true;
    }

    /**
     * 是否拦截事件，经过一些条件的判断，是可以不拦截的
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean needIntercept = false;
        // skipIntercept is checked first, so when both flags are set only it is cleared, and
        // cannotGotoBottom waits for the following call.
        if (skipIntercept) {
            needIntercept = true;
            skipIntercept = false;
        } else {
            Logger.debug("canNotGotoBottom:" + cannotGotoBottom);
            if (cannotGotoBottom) {
                Logger.debug("canNotGotoBottom:shifou zhuanlequan");
                cannotGotoBottom = false;
                needIntercept = false;
            } else {
                needIntercept = super.onInterceptTouchEvent(event);
            }

        }
        return needIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit end to end, shifted by offsetY: with a 1000 px top view, a 200 px middle
        // view and offsetY -300, the top spans -300 to 700, the middle 700 to 900, and the bottom
        // starts at 900.
        topView.layout(0, (int) offsetY, containerWidth, topView.getMeasuredHeight() + (int) offsetY);
        middleView.layout(0, topView.getMeasuredHeight() + (int) offsetY, containerWidth, topView.getMeasuredHeight() + (int) offsetY
                + middleView.getMeasuredHeight());
        bottomView.layout(0, topView.getMeasuredHeight() + middleView.getMeasuredHeight() + (int) offsetY, containerWidth, topView
                .getMeasuredHeight()+ middleView.getMeasuredHeight() + (int) offsetY + bottomView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only on the first measure, so later size changes are not picked up. At least three
        // children must exist, because getChildAt returns null beyond the last one and the
        // listener calls below need a view.
        if (!initialized) {
            initialized = true;
            containerHeight = getMeasuredHeight();
            containerWidth = getMeasuredWidth();
            topView = getChildAt(0);
            middleView = getChildAt(1);
            bottomView = getChildAt(2);

            bottomView.setOnTouchListener(bottomTouchListener);
            topView.setOnTouchListener(topTouchListener);
        }
    }

    // 底部view
    private View bottomView;

    /**
     * 设置一个滚动接口，可以获得当前容器正在滚到哪个滚动view
     */
    public void setmScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    /**
     * 滚动的接口，可以获得当前container正在滚到哪个滚动View
     */
    public interface ScrollListener {
        void onScrollEnd();

        /**
         * @param currentIndex
         *            当前的view
         */
        void onScrollChanged(int currentIndex);
    }

    /*
     * （非 Javadoc） 负责定时器
     */

    class ScrollTimer {
        private Timer timer;

        private ScrollTask task;

        private Handler handler;

        /**
         * A Timer is created at once, so start works even before reset has ever run.
         */
        public ScrollTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void reset() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            stopTimer();
        }

        public void start(long period) {
            // Cancels the previous task so only one task ever sends ticks.
            if (task != null) {
                task.cancel();
                task = null;
            }
            // A Timer cancelled by reset or stopTimer cannot be reused, so a new one is made here.
            if (timer == null) {
                timer = new Timer();
            }
            task = new ScrollTask(handler);
            timer.schedule(task, 0, period);
        }

        public void stopTimer() {
            if (timer != null) {
                // Cancelling the Timer stops its background thread; the field is nulled so start
                // knows to rebuild it.
                timer.cancel();
                timer = null;
            }
        }

        class ScrollTask extends TimerTask {

            private Handler handler;

            public ScrollTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Sends an empty message, moving each tick from the Timer's background thread to
                // the handler's thread.
                handler.obtainMessage().sendToTarget();
            }

        }
    }
}

/*
 * Turns the pages of a looping pager forward or backward on a repeating timer, one page per tick.
 * The only timer is a handler message with code 0. Handling it scrolls once and posts the next
 * message after interval milliseconds. Every scheduling call first removes any pending message, so
 * at most one is queued. Touch handling pauses the timer on finger down and restarts it on up or
 * cancel. Detaching from the window stops the timer but remembers whether it was running, so
 * attaching again resumes it.
 */
package com.bradelor.shape;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.scroll2.DurationScroller;

import java.lang.reflect.Field;

public class NAutoScrollLoopViewPager extends NLoopViewPager {
    public NAutoScrollLoopViewPager(Context context) {
        super(context);
        init();
    }

    private Handler handler;
    /**
     * Delay between automatic page turns in milliseconds. The default waits five seconds.
     */
    private long interval = 5000;
    /**
     * Compared against LEFT (0) in scrollOnce. Any other value, not only RIGHT, turns pages
     * forward.
     */
    private int direction = 1;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScrollEnable = true;

    private DurationScroller scroller;

    private void init() {
        handler = new ScrollHandler();
        setViewPagerScroller();
    }

    public NAutoScrollLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getDirection() {
        // Any value other than 0 is reported as RIGHT, which matches how scrollOnce treats it.
        return (direction == 0 ? LEFT : RIGHT);
    }

    public long getInterval() {
        return interval;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    /**
     * Set only on detach, and only when a scroll message was pending. stopAutoScroll clears it, so
     * an explicit stop while detached cancels the resume.
     */
    private boolean resumeOnAttach = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopAutoScroll, which removes the message and also resets
        // resumeOnAttach. Assigning the flag afterwards keeps that reset from erasing it.
        boolean scrolling = handler != null && handler.hasMessages(0);
        stopAutoScroll();
        resumeOnAttach = scrolling;
        super.onDetachedFromWindow();
    }

    public void setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Rescheduling after each turn is what makes the timer repeat. Removing message 0
                // anywhere else breaks the chain.
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    }

    private void sendScrollMessage(long delayTimeInMills) {
        /** remove messages before, keeps one message is running at most **/
        if (handler == null) {
            handler = new ScrollHandler();
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With auto-scroll disabled, every touch event cancels any pending turn, including one
        // queued by startAutoScroll(int).
        if (!autoScrollEnable) {
            stopAutoScroll();
            return super.dispatchTouchEvent(ev);
        }
        if (!stopScrollWhenTouch) {
            return super.dispatchTouchEvent(ev);
        }
        // getAction is compared unmasked, so secondary-pointer down or up actions match neither
        // case and leave the timer untouched.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // startAutoScroll schedules only when enabled, which holds here because the
                // disabled case returned above.
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nothing to turn to. The timer still
        // reschedules itself after this returns.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }

        int currentItem = getCurrentItem();
        int nextItem;
        if (direction == LEFT) {
            nextItem = currentItem - 1;
        } else {
            nextItem = currentItem + 1;
        }
        // Smooth scroll, so the move is animated by the scroller installed in
        // setViewPagerScroller.
        setCurrentItem(nextItem, true);
    }

    private static final int LEFT = 0;
    private static final int RIGHT = 1;


    public void setViewPagerScroller() {
        try {
            // Uses reflection on ViewPager's private fields. If a field is missing or
            // inaccessible, the exception is printed and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            scroller = new DurationScroller(getContext(), new LinearInterpolator());
            // Replaces the pager's scroller so that animated page changes use a linear
            // interpolator.
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        if (autoScrollEnable) {
            sendScrollMessage(interval);
        }
    }

    public void stopAutoScroll() {
        // Created lazily, so a stop that comes before init, or while the field is null, does not
        // throw.
        if (handler == null) {
            handler = new ScrollHandler();
        }
        handler.removeMessages(0);
        resumeOnAttach = false;
    }

    public void startAutoScroll(int delayTimeInMills) {
        // Unlike the no-argument version, this schedules a turn even when autoScrollEnable is
        // false.
        sendScrollMessage(delayTimeInMills);
    }
}

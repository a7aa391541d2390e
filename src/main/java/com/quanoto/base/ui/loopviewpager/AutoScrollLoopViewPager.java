package com.quanoto.base.ui.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A {@link LoopViewPager} that moves on to the next page every {@link #setInterval(long) interval}
 * milliseconds while auto scroll is running. It pauses while a finger is on it and while it is not
 * attached to a window, and goes on when the finger is lifted or it is attached again.
 * {@link #setNoScroll(boolean)} turns paging by touch off (a single page has nothing to swipe).
 */
public class AutoScrollLoopViewPager extends LoopViewPager {

    public static final long DEFAULT_INTERVAL = 4000;
    private static final int MSG_SCROLL = 0;

    /** Posts the next page while auto scroll runs. */
    public class ScrollHandler extends Handler {
        public ScrollHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_SCROLL || !mRunning) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1 && isShown()) {
                scrollToNext(true);
            }
            sendEmptyMessageDelayed(MSG_SCROLL, mInterval + mScroller.getDuration());
        }
    }

    public ScrollHandler scrollHandler;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScrollEnable = true;
    /** Started by the caller; cleared by stopAutoScroll only. */
    private boolean mStarted;
    /** The messages are going (started, attached, no finger down). */
    private boolean mRunning;
    private boolean mAttached;
    private boolean mTouching;
    private boolean mNoScroll;
    private final DurationScroller mScroller;

    public AutoScrollLoopViewPager(Context context) {
        super(context);
        mScroller = installScroller(context);
        initInternalListener();
    }

    public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = installScroller(context);
        initInternalListener();
    }

    /** Makes the handler that posts the pages, when there is none yet. */
    public void initInternalListener() {
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler();
        }
    }

    public void setInterval(long interval) {
        mInterval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    public long getInterval() {
        return mInterval;
    }

    /** Off stops auto scroll, and startAutoScroll does nothing until it is on again. */
    public void setAutoScrollEnable(boolean enable) {
        mAutoScrollEnable = enable;
        if (!enable) {
            stopAutoScroll();
        }
    }

    public boolean isAutoScrollEnable() {
        return mAutoScrollEnable;
    }

    public void startAutoScroll() {
        if (!mAutoScrollEnable) {
            return;
        }
        mStarted = true;
        updateRunning();
    }

    public void stopAutoScroll() {
        mStarted = false;
        updateRunning();
    }

    public boolean isAutoScrolling() {
        return mRunning;
    }

    /** True turns paging by touch off; auto scroll goes on as before. */
    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    /** Page changes (by auto scroll or setCurrentItem) take factor times the usual time. */
    public void setScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.factor = factor > 0 ? factor : 1;
        }
    }

    private void updateRunning() {
        boolean run = mStarted && mAutoScrollEnable && mAttached && !mTouching;
        if (run == mRunning) {
            return;
        }
        mRunning = run;
        initInternalListener();
        scrollHandler.removeMessages(MSG_SCROLL);
        if (run) {
            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        updateRunning();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            updateRunning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            updateRunning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mNoScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index gone stale in a multi-touch gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mNoScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Puts a scroller of our own in the pager, so that the page change time can be scaled. */
    private DurationScroller installScroller(Context context) {
        DurationScroller scroller = new DurationScroller(context, null);
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // The pager keeps its own scroller; the duration factor then has no effect.
        }
        return scroller;
    }

    static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}

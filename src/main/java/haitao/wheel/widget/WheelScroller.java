/*
 * Drives a wheel's scrolling with a Scroller stepped by Handler messages. startScroll or a fling
 * starts the Scroller and sends MSG_SCROLL. Each message reports the Y change to the listener and
 * re-posts itself until the Scroller finishes. A finished MSG_SCROLL calls onScrollEnd and posts
 * MSG_FLING_END, whose finished handling calls onStop once. currentY is shared by the gesture
 * callbacks, startScroll and the handler, and each new motion resets it to 0.
 */
package haitao.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    /**
     * The handler re-posts whichever kind it received, so this value tells it which phase is
     * running.
     */
    public final int MSG_SCROLL = 0;
    public final int MSG_FLING_END = 1;

    public GestureDetector gestureDetector;

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            currentY = 0;
            // The velocity is negated and Y is unbounded. For example, velocityY -2000 flings
            // toward positive Y from 0.
            scroller.fling(0, currentY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(MSG_SCROLL);
            return true;
        }

    };

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int newY = scroller.getCurrY();
            // The delta is the old Y minus the new Y. For example, currentY 10 and newY 25 give
            // onScrollBy(-15).
            int delta = currentY - newY;
            currentY = newY;

            if (delta != 0) {
                listener.onScrollBy(delta);
            }

            // Within one pixel of the end, the Scroller is forced to finish, so this message ends
            // the current phase.
            if (Math.abs(newY - scroller.getFinalY()) < 1) {
                newY = scroller.getFinalY();
                scroller.forceFinished(true);
            }

            // Keep stepping until the scroller is done; a finished scroll first
            // reports its end, then a finished follow-up stops the wheel.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                endFling();
            } else {
                finishScroll();
            }
        }
    };

    /**
     * Removes pending messages of both kinds, so no stale loop keeps running.
     */
    public final void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FLING_END);
    }


    /**
     * MSG_FLING_END is handled with an already finished Scroller, so its first handling goes
     * straight to finishScroll.
     */
    public final void endFling() {
        listener.onScrollEnd();
        sendMessage(MSG_FLING_END);
    }

    /**
     * The scrolling flag makes onStop fire once per onStart, even if this method is called again.
     */
    public void finishScroll() {
        if (scrolling) {
            listener.onStop();
            scrolling = false;
        }
    }

    /**
     * Cancelling first leaves only one message loop running at a time.
     */
    public final void sendMessage(int what) {
        cancelMessages();
        handler.sendEmptyMessage(what);
    }

    public final void markScrolling() {
        if (!scrolling) {
            scrolling = true;
            listener.onStart();
        }
    }

    public Scroller scroller;
    public ScrollListener listener;
    public int currentY;
    public boolean scrolling;
    public Context context;

    public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void startScroll(int distance, int duration) {
        scroller.forceFinished(true);
        currentY = 0;
        // A duration of 0 falls back to 400 ms.
        final int d = (duration != 0) ? duration : 400;
        scroller.startScroll(0, 0, 0, distance, d);
        sendMessage(MSG_SCROLL);
        // Handler() binds to the constructing thread's looper, so a call from that thread runs
        // onStart before the first onScrollBy.
        markScrolling();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // The old Scroller is stopped first, so a pending message sees it finished and does not
        // keep stepping.
        scroller = new Scroller(context, interpolator);
    }

    public void stopScroll() {
        // Only the Scroller is stopped. A pending message then finds it finished and runs the
        // normal end sequence.
        scroller.forceFinished(true);
    }

    public interface ScrollListener {
        void onScrollBy(int delta);

        void onScrollEnd();

        void onStart();

        void onStop();
    }
}

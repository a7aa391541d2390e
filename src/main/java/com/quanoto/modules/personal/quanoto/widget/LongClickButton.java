/*
 * Fires a listener once the button has been held for a set time, 5000 ms unless changed.
 * ACTION_DOWN posts mRunnable with that delay, and ACTION_UP or ACTION_CANCEL removes it. If the
 * runnable runs while the finger is still down, it calls the listener and marks the gesture
 * handled. onTouch then returns true for the rest of that gesture, so the view's own click
 * handling does not run on release. None of this is active until enableLongTouchEvent(true)
 * installs this class as its own touch listener.
 */
package com.quanoto.modules.personal.quanoto.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class LongClickButton extends Button implements View.OnTouchListener {

    private static final long DEFAULT_TRIGGER_TIME = 5000;

    private boolean mPressing;
    private boolean mHandleEvent;

    private Handler mHandler;

    private long mTriggerTime = DEFAULT_TRIGGER_TIME;

    private OnClickListener mOnClickListener;

    /**
     * Runs on the handler after the delay. The mPressing check drops it when release already
     * happened. The listener always receives null instead of a view.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public final void run() {
            if (mPressing && mOnClickListener != null) {
                mOnClickListener.onClick(null);
                mHandleEvent = true;
                mPressing = false;
            }
        }
    };

    public LongClickButton(Context context) {
        super(context);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mHandler = new Handler();
    }

    public void enableLongTouchEvent(boolean enabled) {
        setOnTouchListener(enabled ? this : null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPressing = true;
                mHandleEvent = false;
                // Each ACTION_DOWN posts its own callback. An earlier one still pending from a
                // gesture that never got UP or CANCEL is not removed here.
                mHandler.postDelayed(mRunnable, mTriggerTime);
                break;

            case MotionEvent.ACTION_UP:
                mPressing = false;
                // When mHandleEvent is true the runnable has already run, so there is nothing left
                // to remove.
                if (!mHandleEvent) {
                    mHandler.removeCallbacks(mRunnable);
                }
                // Once mHandleEvent is true the event is consumed and the view never clears its
                // pressed state itself, so it is cleared here.
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                mPressing = false;
                mHandler.removeCallbacks(mRunnable);
                break;

            default:
                break;
        }

        // Stays false until the delay expires, so short taps reach the normal click path and only
        // a completed long press consumes events.
        return mHandleEvent;
    }

    public void setLongClickTriggerTime(long time) {
        mTriggerTime = time;
    }

    public void setOnLongClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}

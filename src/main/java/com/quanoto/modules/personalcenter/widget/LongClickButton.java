/*
 * Button that calls a listener once it has been held for a set time, 5000 ms unless changed.
 * enableLongTouchEvent installs the button as its own touch listener. A press posts a delayed
 * runnable on the handler; release or cancel clears the pressing flag and removes the pending
 * runnable, and the runnable fires only if the press is still held. Once it has fired, the rest of
 * the touch is consumed, so the ordinary click does not follow.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class LongClickButton extends Button implements View.OnTouchListener {
    private static final long DEFAULT_TRIGGER_TIME = 5000;
    private long mTriggerTime = DEFAULT_TRIGGER_TIME;
    private Handler mHandler;
    private boolean mPressing;
    private boolean mHandleEvent;
    private OnClickListener mOnClickListener;

    public LongClickButton(Context context) {
        super(context);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mHandler = new Handler();
    }

    public void enableLongTouchEvent(boolean enable) {
        this.setOnTouchListener(enable ? this : null);
    }

    public void setLongClickTriggerTime(long triggerTime) {
        mTriggerTime = triggerTime;
    }

    /**
     * Takes an OnClickListener rather than View's long-click type, and the listener is called with
     * a null view.
     */
    public void setOnLongClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPressing && null != mOnClickListener) {
                mOnClickListener.onClick(null);
                mHandleEvent = true;
                mPressing = false;
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressing = true;
                mHandleEvent = false;
                mHandler.postDelayed(mRunnable, mTriggerTime);
                break;
            case MotionEvent.ACTION_UP:
                mPressing = false;
                // Once the runnable has fired it is no longer pending, so there is nothing to
                // remove.
                if (!mHandleEvent) {
                    mHandler.removeCallbacks(mRunnable);
                }
                // Needed because returning true keeps the event from the button's own touch
                // handling, which would otherwise clear the pressed state.
                setPressed(false);

                break;
            case MotionEvent.ACTION_CANCEL:
                mPressing = false;
                mHandler.removeCallbacks(mRunnable);
                break;
        }
        // False until the long press fires, so until then the button's normal press and click
        // handling still runs.
        return mHandleEvent;
    }
}

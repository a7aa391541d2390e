/*
 * Text view that, while a listener is set, calls it on the UI thread every mDelay milliseconds
 * (60000 by default) by reposting one Runnable. setOnUpdateListener starts the cycle, attaching to
 * a window restarts it and detaching cancels it.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class MinuteUpdateTextView extends AppCompatTextView {

    private UpdateListener mOnUpdateListener;
    /**
     * Interval in milliseconds between onUpdate calls; replaced on every setOnUpdateListener call.
     */
    private long mDelay = 60000L;
    public MinuteUpdateTextView(Context context) {
        super(context);
    }

    public MinuteUpdateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteUpdateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnUpdateListener != null) {
            // Removing first leaves at most one pending copy, so repeated attaches or listener
            // changes do not stack parallel update chains.
            removeCallbacks(mUpdateRunnable);
            postDelayed(mUpdateRunnable, mDelay);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(mUpdateRunnable);
        super.onDetachedFromWindow();
    }

    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // A null listener ends the loop here: after setOnUpdateListener(null) the Runnable
            // runs once more but does not repost.
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onUpdate(MinuteUpdateTextView.this);
                postDelayed(this, mDelay);
            }
        }
    };

    public void setOnUpdateListener(UpdateListener onUpdateListener) {
        setOnUpdateListener(onUpdateListener, 60000L);
    }

    public void setOnUpdateListener(UpdateListener onUpdateListener, long delay) {
        mDelay = delay;
        mOnUpdateListener = onUpdateListener;
        if (mOnUpdateListener != null) {
            removeCallbacks(mUpdateRunnable);
            postDelayed(mUpdateRunnable, mDelay);
        }
    }

    public interface UpdateListener {
        void onUpdate(TextView textView);
    }
}

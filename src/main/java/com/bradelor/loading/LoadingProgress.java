/*
 * Shows a looping loading arc. A repeating animator runs from 0 to 100 over LOADING_DURATION, and
 * its listener fills the ArcProgress in the first half and empties it in the second, while the arc
 * also rotates. Both start when the view is built, restart on attach if stopped, and end on
 * detach.
 */
package com.bradelor.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bradelor.progress.ArcProgress;

public class LoadingProgress extends FrameLayout {
    /**
     * Read when each view is built and again on every attach, so a change affects later views and
     * later rotations, not a running animator.
     */
    public static long LOADING_DURATION = 1500;
    ArcProgress mArcProgress;
    ValueAnimator valueAnimator;

    public LoadingProgress(Context context) {
        super(context);
        init();
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_loading_progress, this);
        setBackgroundResource(R.drawable.cmb_ui_dialog_bg);
        mArcProgress = findViewById(R.id.loading_progress_arc);
        valueAnimator = ValueAnimator.ofFloat(0f, 100f);
        valueAnimator.setDuration(LOADING_DURATION).setRepeatCount(-1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Example: f 25 gives progress 50 while growing, and f 75 gives 100 - 25*2 = 50 while
            // shrinking. The flag is set only when it must change, not on every frame.
            if (f < 50) {
                mArcProgress.setProgressValue(f * 2);
                if (!mArcProgress.isClockwiseAdd()) {
                    mArcProgress.setClockwiseAdd(true);
                }
            } else if (f >= 50) {
                mArcProgress.setProgressValue(100 - (f - 50) * 2);
                if (mArcProgress.isClockwiseAdd()) {
                    mArcProgress.setClockwiseAdd(false);
                }
            }
        });
        mArcProgress.startRotate(true, LOADING_DURATION);
        valueAnimator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already started both, so this only restarts them after a detach ended them.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
            if (mArcProgress != null) {
                mArcProgress.startRotate(true, LOADING_DURATION);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator.isStarted()) {
            // end jumps to the final value 100, which the listener turns into an empty arc.
            valueAnimator.end();
            if (mArcProgress != null) {
                mArcProgress.endRotate();
            }
        }
    }
}

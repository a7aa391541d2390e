/*
 * Shows an elapsed time in a TextView, and optionally on a ProgressBar, by running an
 * ObjectAnimator whose play time is the position in milliseconds. With a progress bar the animator
 * drives its progress property from 0 to the duration. Without one it serves only as a clock for
 * the text. Callers set the duration, seek with setCurrentTimeMillis, and then start and stop it.
 */
package com.taobao.taopai.lite.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.util.DateUtil;

import java.util.concurrent.TimeUnit;

public class TimeTextProgressBinding {
    private final TextView textView;
    private final ProgressBar progressBar;
    private final ObjectAnimator animator;
    private boolean showFractional;

    public TimeTextProgressBinding(ProgressBar progressBar, TextView textView) {
        this.textView = textView;
        this.progressBar = progressBar;

        animator = new ObjectAnimator();
        if (progressBar != null) {
            animator.setTarget(progressBar);
            animator.setPropertyName("progress");
        }
        // A null interpolator makes the animation linear, so progress moves one unit per
        // millisecond.
        animator.setInterpolator(null);
        animator.addUpdateListener(this::onUpdate);
    }

    private void onUpdate(ValueAnimator animation) {
        // Play time is used rather than the animated value, so the text also works with no
        // progress bar.
        int positionMs = (int) animation.getCurrentPlayTime();
        if (progressBar != null) {
            progressBar.setProgress(positionMs);
        }
        String positionStr;
        if (showFractional) {
            positionStr = DateUtil.formatElapsedCentiseconds(positionMs);
        } else {
            // Seconds are truncated: 1999 ms shows as 00:01.
            int positionSec = (int) TimeUnit.MILLISECONDS.toSeconds(positionMs);
            positionStr = DateUtils.formatElapsedTime(positionSec);
        }
        textView.setText(positionStr);
    }

    public void setDurationMillis(int durationMs) {
        // Only a stopped animator whose length differs is reconfigured, and a running one keeps
        // its old end. Example: 30000 gives values 0 to 30000 over 30 s.
        if (animator.getDuration() != durationMs && !animator.isStarted()) {
            animator.setIntValues(0, durationMs);
            animator.setDuration(durationMs);
        }
        if (progressBar != null) {
            progressBar.setMax(durationMs);
        }

    }

    public boolean isStarted() {
        return animator.isStarted();
    }

    public void setCurrentTimeMillis(int currentPosition) {
        animator.setCurrentPlayTime(currentPosition);
    }

    public void setShowFractional(boolean showFractional) {
        this.showFractional = showFractional;
    }

    public void start() {
        animator.start();
    }

    /**
     * cancel leaves the position where it stopped instead of jumping to the end.
     */
    public void stop() {
        animator.cancel();
    }

}

package com.quanoto.modules.personalcenter.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The animators of the member welcome page: each one is built here and played by the page's
 * AnimatorSet. Slides move a view along x by the given distance from where it stands; fades run
 * its alpha between two values.
 */
public final class PersonalCenterAnimator {

    /** Length of a fade or a size change whose caller gives only its start delay. */
    public static final long SHORT_DURATION = 200L;

    private PersonalCenterAnimator() {
    }

    /** An int from one size to another, started after the delay; the listener applies each value. */
    public static ValueAnimator animateSize(int from, int to, long delay, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(SHORT_DURATION);
        animator.setStartDelay(delay);
        animator.addUpdateListener(listener);
        return animator;
    }

    public static ObjectAnimator slide(View view, int distance, long duration) {
        return slide(view, distance, duration, 0L);
    }

    public static ObjectAnimator slide(View view, int distance, long duration, long delay) {
        return slide(view, distance, duration, delay, null);
    }

    public static ObjectAnimator slide(View view, int distance, long duration, long delay, TimeInterpolator interpolator) {
        float start = view.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", start, start + distance);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }

    /** From transparent to opaque over the duration. */
    public static ObjectAnimator fadeIn(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        return animator;
    }

    /** Alpha from one value to another, started after the delay. */
    public static ObjectAnimator fade(View view, float from, float to, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(SHORT_DURATION);
        animator.setStartDelay(delay);
        return animator;
    }
}

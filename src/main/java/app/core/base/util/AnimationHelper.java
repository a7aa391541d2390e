package app.core.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Small view animations of the list screens (the cart button's bounce after an add to cart, a
 * removed row folding away).
 */
public final class AnimationHelper {

    /**
     * Largest scale of {@link #playScaleAnimation}: the view grows to 1.2 times its size and back.
     */
    private static final float SCALE_PEAK = 1.2f;

    /** Length of {@link #animateRemoval} in milliseconds. */
    private static final long REMOVAL_DURATION = 200;

    private AnimationHelper() {
    }

    /**
     * Hears the end of an animation played here.
     */
    public interface AnimationEndListener {
        void onAnimationEnd(Animator animation);
    }

    /**
     * Scales the view up to {@link #SCALE_PEAK} and back to its size, in both directions at once,
     * over duration milliseconds, then calls listener (may be null). A null view plays nothing and
     * calls nothing.
     */
    public static void playScaleAnimation(View view, long duration, final AnimationEndListener listener) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, SCALE_PEAK, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, SCALE_PEAK, 1f));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }
            });
        }
        set.start();
    }

    /**
     * Folds the view's height to nothing over a short animation (a list row being removed), then
     * leaves it gone; listener hears the animation's start and end.
     */
    public static void animateRemoval(final View view, Animation.AnimationListener listener) {
        final int height = view.getMeasuredHeight();
        Animation collapse = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        collapse.setAnimationListener(listener);
        collapse.setDuration(REMOVAL_DURATION);
        view.startAnimation(collapse);
    }
}

/*
 * Helpers for short view animations: fades, a height collapse, scale-out and scale-pulse effects,
 * a decaying rotation shake and a resource animation. Each helper builds its animation and starts
 * it at once, except fadeAlpha, which returns an unstarted animator that fadeIn and fadeOut
 * configure and start. Callers receive end-of-animation work through AnimatorEndCallback or an
 * Animation.AnimationListener such as EmptyAnimationListener.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ViewAnimUtils {
    /**
     * Returns the animator unstarted, or null for a null view; listener may be null.
     */
    public static ObjectAnimator fadeAlpha(View view, float start, float end, long duration,
                                           Animator.AnimatorListener listener) {
        if (view == null) {
            return null;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", start, end);
        anim.setDuration(duration);
        if (listener != null) {
            anim.addListener(listener);
        }
        return anim;
    }

    public static void collapseHeight(final View view, Animation.AnimationListener listener) {
        // The height is captured once at the start, so the view must already be measured; a
        // measured height of 0 leaves nothing to shrink.
        final int initalHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame before the end sets alpha to 0 and height to initial minus initial
                // times progress; for example, 200 px at 0.25 becomes 150. At exactly 1 the view
                // goes GONE, and its layout params keep the last shrunk height.
                if (Float.compare(interpolatedTime, 1f) == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setAlpha(0);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = initalHeight - (int) (initalHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the layout bounds change on each frame.
                return true;
            }
        };
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        a.setDuration(400);
        view.startAnimation(a);
    }

    public static void scaleOut(View box, long duration, AnimatorEndCallback animatorEndCallback) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes shrink from full size to 0 together and stay at 0 after the end, so a reused
        // view needs its scale reset.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(box, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(box, "scaleY", 1f, 0f);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorEndCallback != null) {
                    animatorEndCallback.onAnimationEnd(animation);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Shows the view and fades it in from transparent. A null view is ignored.
     */
    public static void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Alpha restarts from 0 even if the view was partly visible.
        ObjectAnimator anim = fadeAlpha(view, 0f, 1f, 300, null);
        anim.start();
    }

    /**
     * Fades the view out to transparent and hides it (GONE) when the fade ends. Its alpha is put
     * back to 1 then, so a later setVisibility(VISIBLE) shows it again. A null view is ignored.
     */
    public static void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator anim = fadeAlpha(view, 1f, 0f, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        anim.start();
    }

    /**
     * Pulses the view: both axes grow to 1.2 and come back to full size (the add-to-cart bounce).
     * animatorEndCallback (may be null) hears the end of the pulse.
     */
    public static void startScaleAnimation(View view, AnimatorEndCallback animatorEndCallback) {
        if (view == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorEndCallback != null) {
                    animatorEndCallback.onAnimationEnd(animation);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 抖动
     */
    public static void shake(final View view) {
        final ShakeAnimator animator = new ShakeAnimator();
        // Each pass swings from 0 to -1 to 1 and back to 0 over 220 ms; 5 repeats make 6 passes,
        // about 1.3 s in all.
        animator.setFloatValues(0, -1, 1, 0);
        animator.setDuration(220);
        animator.setRepeatCount(5);
        animator.angle = 12;
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // getRepeatCount() returns the configured 5, not the passes left, so every repeat
                // scales the angle by 5/6. Starting at 12 degrees, it becomes 10, then about 8.33,
                // 6.94, 5.79 and 4.82.
                animator.angle = animator.angle * animator.getRepeatCount()
                        / (animator.getRepeatCount() + 1);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The rotation, in degrees, is the angle times the animated value, so it stays
                // within plus or minus the current angle and ends at 0.
                view.setRotation(animator.angle * (float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void playResourceAnimation(View view, Context context) {
        // Loads an animation by a fixed resource id from the given context and starts it on the
        // view.
        Animation rotate = AnimationUtils.loadAnimation(context, 2130772049);
        view.startAnimation(rotate);
    }

    public static class ShakeAnimator extends ValueAnimator {
        /**
         * Peak rotation in degrees for the current pass; the repeat listener shrinks it on each
         * repeat.
         */
        public float angle;
    }

    /**
     * Each repeat of a shake swings less: the angle shrinks by repeatCount / (repeatCount + 1).
     */
    public static class ShakeAnimEndListener extends AnimatorListenerAdapter {
        private final ShakeAnimator animator;

        public ShakeAnimEndListener(ShakeAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            animator.angle = animator.angle * animator.getRepeatCount() / (animator.getRepeatCount() + 1);
        }
    }

    /**
     * Turns the view by the shake's current angle times the animated value (in [-1, 1]).
     */
    public static class ShakeAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View view;
        private final ShakeAnimator animator;

        public ShakeAnimUpdateListener(View view, ShakeAnimator animator) {
            this.view = view;
            this.animator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.setRotation(animator.angle * (float) animation.getAnimatedValue());
        }
    }

    /**
     * Start, cancel and repeat do nothing. scaleOut and startScaleAnimation forward only the end
     * event, which also arrives after a cancel because Animator.cancel ends the animation.
     */
    public static class AnimatorEndCallback implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        // Callers supply their own end handling by overriding this
        @Override
        public void onAnimationEnd(Animator animation) {
            // throw null raises a NullPointerException, so any instance passed to scaleOut or
            // startScaleAnimation must override this method.
            throw null;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Leaves onAnimationEnd abstract, so a subclass supplies only the end handling, for example as
     * the listener for collapseHeight.
     */
    public static abstract class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}

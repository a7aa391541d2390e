/*
 * Builds unstarted ObjectAnimator instances that drive a view's alpha or rotationY between two
 * values, so callers must start them. The Delayed variants set a start delay, and the shorter
 * variants delegate to them with a delay of 0. Rotation uses an accelerate-decelerate
 * interpolator, while fades keep the animator's default one.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatorUtils {
    public static ObjectAnimator fadeAlphaDelayed(final View view, float startAlpha, float endAlpha, long duration, long startDelay) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        oa.setStartDelay(startDelay);
        oa.setDuration(duration);
        return oa;
    }

    public static ObjectAnimator rotateYDelayed(final View view, float startRotationY, float endRotationY, long duration, long startDelay) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY", startRotationY, endRotationY);
        // setDuration returns the same animator, so the interpolator is set on oa itself.
        oa.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setStartDelay(startDelay);
        return oa;
    }

    public static ObjectAnimator fadeAlpha(final View view, float startAlpha, float endAlpha, long duration) {
        return fadeAlphaDelayed(view, startAlpha, endAlpha, duration, 0);
    }

    public static ObjectAnimator rotateY(final View view, float startRotationY, float endRotationY, long duration) {
        return rotateYDelayed(view, startRotationY, endRotationY, duration, 0);
    }
}

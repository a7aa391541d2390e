/*
 * Holds shared interpolator instances and small math helpers that map an animation fraction onto
 * float or int values, with an optional clamped sub-range.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.interpolator.CubicInterpolator;
import app.interpolator.QuadInterpolator;
import app.interpolator.QuintInterpolator;

/**
 * Utility functions for animations.
 */
public class AnimationUtils2 {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator cubicInterpolator = new CubicInterpolator();
    public static final TimeInterpolator quadInterpolator = new QuadInterpolator();
    public static final TimeInterpolator quintInterpolator = new QuintInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Unclamped, so a fraction below 0 or above 1 extrapolates past start or end.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + ((end - start) * fraction);
    }

    /**
     * Interpolates between start and end for a fraction inside [startFraction, endFraction],
     * clamping to start or end outside that range.
     */
    public static float interpolateClamped(float start, float end, float startFraction, float endFraction, float fraction) {
        if (fraction < startFraction) {
            return start;
        }
        if (fraction > endFraction) {
            return end;
        }
        // The fraction is rescaled to the sub-range first. For example, start 0, end 100 and range
        // [0.2, 0.6] at fraction 0.4 give (0.4 - 0.2) / 0.4 = 0.5, which yields 50.
        return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    public static int lerpInt(int start, int end, float fraction) {
        // The offset is rounded before it is added. For example, lerpInt(10, 20, 0.25f) rounds 2.5
        // up to 3 and returns 13.
        return start + Math.round(fraction * (end - start));
    }
}

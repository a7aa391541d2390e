/*
 * Maps animation progress through a viscous-fluid curve: an exponential start below one eighth of
 * the input, then an exponential approach to the end. The static block scales the curve so that an
 * input of 1 ends at 1.
 */
package scroll;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {

    private static final float viscousFluidScale = 8.0f;
    public static final float viscousFluidNormalize;

    public static final float viscousFluidOffset;

    static {

        // scales the curve so that it ends at 1.0
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
        // account for very small floating-point error
        viscousFluidOffset = 1.0f - viscousFluidNormalize * viscousFluid(1.0f);
    }

    public static float viscousFluid(float x) {
        // The input is scaled by 8, so the first branch covers inputs below 0.125.
        x *= viscousFluidScale;
        if (x < 1.0f) {
            // At a scaled x of 1 this gives e^-1 (about 0.368), which equals start below, so the
            // two branches meet without a jump.
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            // Maps 1 - e^(1-x), which rises from 0 toward 1, onto the range from start to 1.
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        final float interpolated = viscousFluidNormalize * viscousFluid(input);
        // The offset is added only to positive results, so an input of 0 still returns exactly 0.
        if (interpolated > 0) {
            return interpolated + viscousFluidOffset;
        }
        return interpolated;
    }
}

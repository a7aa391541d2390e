package app.animation2;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        double f = 0.3;
        // phase shift f / (2 * PI) * asin(1), a quarter of the period f
        double shift = 0.0477464829275686 * Math.asin(1.0D);
        // Output is 0 at v = 0 (the sine term is -1) and within 0.001 of 1 at v = 1.
        return (float) (Math.pow(2.0D, -10.0F * v) * 1.0D * Math.sin((v - shift) * 2.0D * 3.141592653589793D / f) + 1.0D);
    }
}

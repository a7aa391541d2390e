package com.quanoto.modules.netlive.anim;

import android.view.animation.Interpolator;

/**
 * Ease-out (cubic): starts fast and slows down towards the end, f(t) = 1 - (1 - t)^3.
 */
public class EaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1.0F - input;
        return 1.0F - t * t * t;
    }
}

package com.quanoto.modules.personalcenter.widget.interpolator;

import android.view.animation.Interpolator;

/**
 * The message icon's shake: three swings to either side that die away, back at rest at the end.
 * Its values run between -0.5 and 0.5, so an animator over (0, peak, 0) swings between -peak and
 * peak.
 */
public class MsgShakeInterpolator implements Interpolator {

    private static final int SWINGS = 3;

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 * Math.sin(input * Math.PI * 2 * SWINGS) * (1 - input));
    }
}

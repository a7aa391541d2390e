/*
 * Ease-out curve (t-1)^5+1, where every factor reads the already decremented input: 0 gives 0, 0.5
 * gives 0.96875 and 1 gives 1.
 */
package com.quanoto.common.widgets;

import android.view.animation.Interpolator;

/*
 * （非 Javadoc） 动画插值器
 */

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return ((input -= 1) * input * input * input * input) + 1;
    }
}

package com.taobao.tixel.dom.animation;

/**
 * Progress equal to the elapsed share: the default timing of an animation.
 */
public class LinearTimingFunction extends AbstractTimingFunction {

    public static final LinearTimingFunction LINEAR = new LinearTimingFunction();

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}

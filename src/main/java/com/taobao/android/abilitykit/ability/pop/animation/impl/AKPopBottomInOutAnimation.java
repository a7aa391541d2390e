/*
 * Slides the target view vertically: showing moves it from one view-height below its current
 * translationY up to that translationY, and dismissing moves it back down by the same height. The
 * base class adds duration, interpolator and listeners.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从底部上升下降的动画
 */
public class AKPopBottomInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public ObjectAnimator createInAnimator(View target) {
        // Example: a 400px-tall view at translationY 0 animates from 400 to 0.
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY() + target.getHeight(), target.getTranslationY());
    }

    @Override
    public ObjectAnimator createOutAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getTranslationY() + target.getHeight());
    }

    @Override
    public String animationKey() {
        return "bottomInOut";
    }
}

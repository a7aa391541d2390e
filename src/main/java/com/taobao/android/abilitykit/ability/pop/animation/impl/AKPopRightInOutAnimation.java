/*
 * Slides the target view horizontally in from the right on show and back out to the right on
 * dismiss. It always uses translationX 0 as the resting position.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从右入从右出场动画
 */
public class AKPopRightInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public ObjectAnimator createInAnimator(View target) {
        // Example: a view 300px wide animates translationX from 300 to 0.
        return ObjectAnimator.ofFloat(target, "translationX", target.getWidth(), 0);
    }

    @Override
    public ObjectAnimator createOutAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "translationX", 0f, target.getWidth());
    }

    @Override
    public String animationKey() {
        return "rightInOut";
    }
}

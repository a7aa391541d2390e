/*
 * Slides the target view horizontally in from the left edge on show and back out to the left on
 * dismiss. It starts from or ends at translationX 0, whatever the current translation is.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从左入从左出场动画
 */
public class AKPopLeftInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public ObjectAnimator createInAnimator(View target) {
        // Example: a view 300px wide animates translationX from -300 to 0.
        return ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 0);
    }

    @Override
    public ObjectAnimator createOutAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "translationX", 0f, -target.getWidth());
    }

    @Override
    public String animationKey() {
        return "leftInOut";
    }
}

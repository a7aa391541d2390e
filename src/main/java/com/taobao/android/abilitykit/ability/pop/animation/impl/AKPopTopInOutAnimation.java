/*
 * Slides the target view vertically down from above on show and back up on dismiss. It always uses
 * translationY 0 as the resting position.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从顶部下降上升的动画
 */
public class AKPopTopInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public ObjectAnimator createInAnimator(View target) {
        // Example: a view 200px tall animates translationY from -200 to 0.
        return ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 0);
    }

    @Override
    public ObjectAnimator createOutAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0f, -target.getHeight());
    }

    @Override
    public String animationKey() {
        return "topInOut";
    }
}

/*
 * Replays the given animator whenever an animation ends and sets a one-second start delay, so the
 * first run starts at once and each later run waits a second.
 */
package com.quanoto.modules.brands.feeds.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class RestartAnimatorListener(val animator: ValueAnimator) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animator.startDelay = 1000
        animator.start()
    }
}

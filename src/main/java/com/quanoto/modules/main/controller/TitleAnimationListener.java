package com.quanoto.modules.main.controller;

import android.animation.ValueAnimator;

import app.util.DensityUtils;

final class TitleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final SpringTabFragment fragment;

    TitleAnimationListener(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The tip enters over values 0 to 33, from -24dp up to 9dp. It holds from 34 to 238, then
        // leaves from 239 to 272, back down to -24dp.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // Slides the tip in at the start, holds it, then slides it out and hides it at the end.
        if (intValue < 34) {
            this.fragment.emptyTipView.setTranslationY(DensityUtils.dpToPx(intValue - 24));
        } else if (intValue > 238) {
            this.fragment.emptyTipView.setTranslationY(DensityUtils.dpToPx(248 - intValue));
            // It is hidden only on the exact value 272.
            if (intValue == 272) {
                SpringTabFragment.hideEmptyTip(this.fragment);
            }
        }
    }
}

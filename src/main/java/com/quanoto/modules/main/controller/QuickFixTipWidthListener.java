/*
 * Copies each animated width onto the quick-fix tip container's layout params. When the value
 * equals targetWidth, it has the fragment show the tip content for the stored model.
 */
package com.quanoto.modules.main.controller;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.quanoto.modules.main.model.spring.QuickFixTipModel;

final class QuickFixTipWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final QuickFixTipModel model;
    final int targetWidth;
    final SpringTabFragment fragment;

    QuickFixTipWidthListener(SpringTabFragment springTabFragment, int targetWidth, QuickFixTipModel quickFixTipModel) {
        this.fragment = springTabFragment;
        this.targetWidth = targetWidth;
        this.model = quickFixTipModel;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutParams = this.fragment.quickFixTipContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = intValue;
        }
        this.fragment.quickFixTipContainer.setLayoutParams(layoutParams);
        // The content is shown only on an update whose value is exactly targetWidth, so an
        // animation ending on any other value never shows it.
        if (intValue == this.targetWidth) {
            SpringTabFragment.showQuickFixTipContent(this.fragment, this.model);
        }
    }
}

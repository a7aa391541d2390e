/*
 * Animates the width of the fragment's quick-fix tip container, then sets it into its final layout
 * once the width reaches its target. Each frame is applied only while the fragment is alive. The
 * last frame makes the background transparent, removes the RelativeLayout children, sets new
 * margins and calls updateQuickFixTip.
 */
package com.quanoto.modules.main.controller;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

final class QuickFixTipExpandListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;
    final int targetWidth;
    final SpringTabFragment fragment;

    QuickFixTipExpandListener(SpringTabFragment springTabFragment, ViewGroup.LayoutParams layoutParams, int targetWidth) {
        this.fragment = springTabFragment;
        this.params = layoutParams;
        this.targetWidth = targetWidth;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.fragment.isAlive()) {
            this.params.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            this.fragment.quickFixTipContainer.setLayoutParams(this.params);
            // These final steps run only on an update whose animated value equals targetWidth
            // exactly.
            if (this.params.width == this.targetWidth) {
                this.fragment.quickFixTipContainer.setBackgroundColor(0);
                for (int i = 0; i < this.fragment.quickFixTipContainer.getChildCount(); i++) {
                    // Removing child i shifts the next child into index i, so i is stepped back to
                    // check it too. For example, children RelativeLayout, RelativeLayout, TextView
                    // lose both RelativeLayouts and keep the TextView.
                    if (this.fragment.quickFixTipContainer.getChildAt(i) instanceof RelativeLayout) {
                        this.fragment.quickFixTipContainer.removeViewAt(i);
                        i--;
                    }
                }
                // The cast requires the container's parent to give it RelativeLayout params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.quickFixTipContainer.getLayoutParams();
                if (layoutParams != null) {
                    // The margins are 15 dp on the left, 0 on top, and 1 dp on the right and
                    // bottom, converted to pixels for the screen density.
                    layoutParams.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(1), DensityUtils.dpToPx(1));
                }
                this.fragment.quickFixTipContainer.setLayoutParams(layoutParams);
                this.fragment.updateQuickFixTip();
            }
        }
    }
}

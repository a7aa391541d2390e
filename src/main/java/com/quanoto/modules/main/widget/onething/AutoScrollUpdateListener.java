/*
 * Forwards each frame of an auto-scroll ValueAnimator to HomeSmartRefreshLayout.onAutoScrollUpdate
 * for the layout it was built with.
 */
package com.quanoto.modules.main.widget.onething;

import android.animation.ValueAnimator;

import com.bradelor.refresh.SmartRefreshLayout;

public final class AutoScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout layout;

    public AutoScrollUpdateListener(HomeSmartRefreshLayout layout, SmartRefreshLayout.n_2 listener) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Passing null for the move listener skips the callback step there, so each frame's value
        // only reaches mKernel.g.
        com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout.onAutoScrollUpdate(layout, null, animation);
    }
}

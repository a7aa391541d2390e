package com.quanoto.modules.goodsdetail;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks a bottom bubble (group / member background) while its animator runs: the view's width is
 * its start width minus the animated value, so 0..(width - 40dp) leaves the 40dp icon.
 */
public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int width;

    public WidthUpdateListener(View view, int width) {
        this.view = view;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width - (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}

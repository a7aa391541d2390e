/*
 * Animates a view's layout height, width and top margin by rewriting its LayoutParams on every
 * frame and then requesting a new layout. initialize records the view's size at the start.
 * applyTransformation moves linearly from that size toward targetHeight and targetWidth, and
 * between the two top margins, then reports progress to an optional listener.
 */
package com.taobao.cainiao.logistic.ui.view.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.taobao.cainiao.logistic.listener.ViewSizeChangeAnimationListener;

public class ViewSizeChangeAnimation extends Animation {
    /**
     * Sentinel meaning no target is set, so a dimension left at Integer.MAX_VALUE is never
     * animated.
     */
    private final int DEFAULT_VALUE = Integer.MAX_VALUE;

    View view;
    int targetHeight = DEFAULT_VALUE;
    int targetWidth = DEFAULT_VALUE;
    int initialHeight;
    int initialWidth;

    int fromTopMargin = Integer.MAX_VALUE;
    int toTopMargin = Integer.MAX_VALUE;
    private ViewSizeChangeAnimationListener mViewSizeChangeAnimationListener;

    public ViewSizeChangeAnimation(View v) {
        this.view = v;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (targetHeight != DEFAULT_VALUE) {
            // Linear step from the starting size. For example, initialHeight 100, targetHeight 300
            // and interpolatedTime 0.5 give 100 + 200 * 0.5 = 200. The int cast truncates toward
            // zero.
            int newHeight = initialHeight + (int) ((targetHeight - initialHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;
        }
        if (targetWidth != DEFAULT_VALUE) {
            int newWidth = initialWidth + (int) ((targetWidth - initialWidth) * interpolatedTime);
            view.getLayoutParams().width = newWidth;
        }
        if (this.fromTopMargin != DEFAULT_VALUE && toTopMargin != DEFAULT_VALUE) {
            // The cast requires the view's params to be MarginLayoutParams, otherwise it throws
            // ClassCastException. Left, right and bottom margins are reset to 0 here.
            ViewGroup.MarginLayoutParams layoutParams =  (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            layoutParams.setMargins(0, (int) (this.fromTopMargin + (toTopMargin - fromTopMargin) * interpolatedTime), 0, 0);
        }
        // Changing LayoutParams fields in place has no visible effect until a layout pass runs.
        view.requestLayout();
        if(mViewSizeChangeAnimationListener != null){
            mViewSizeChangeAnimationListener.onAnimationApplying(this, interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        // Android supplies the view's current size before the first frame, so the interpolation
        // starts from it.
        initialHeight = height;
        initialWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    /**
     * The margin animates only once both values are set. Until then each holds Integer.MAX_VALUE.
     */
    public void setTopMarginAnim(int fromTopMargin, int toTopMargin){
        this.fromTopMargin = fromTopMargin;
        this.toTopMargin = toTopMargin;
    }

    public void setViewSizeChangeAnimationListener(ViewSizeChangeAnimationListener viewSizeChangeAnimationListener){
        this.mViewSizeChangeAnimationListener = viewSizeChangeAnimationListener;
    }
}

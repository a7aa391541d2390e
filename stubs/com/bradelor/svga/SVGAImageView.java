package com.bradelor.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA animation player's view (a renderer): it shows what its layout gives it
 * and only keeps whether its animation runs.
 */
public class SVGAImageView extends ImageView {

    private boolean mAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        mAnimating = true;
    }

    public void stopAnimation() {
        mAnimating = false;
    }
}

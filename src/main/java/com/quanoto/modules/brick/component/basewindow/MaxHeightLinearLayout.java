/*
 * A LinearLayout whose measured height is capped at 80% of the screen height, so a dialog built on
 * it cannot fill the whole screen.
 */
package com.quanoto.modules.brick.component.basewindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.DensityUtils;

public class MaxHeightLinearLayout extends LinearLayout {

    // 弹框的最大高度
    private static final int MAX_HEIGHT = (int) (DensityUtils.getScreenHeight() * 0.8);

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped and replaced with AT_MOST MAX_HEIGHT, so even an
        // exact height from the parent becomes only an upper bound; on a 2000px-tall screen the
        // cap is 1600px. MAX_HEIGHT is read once, when the class loads.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MAX_HEIGHT, MeasureSpec.AT_MOST));
    }
}

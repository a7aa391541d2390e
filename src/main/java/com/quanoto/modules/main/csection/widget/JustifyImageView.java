/*
 * Re-measures an image view from an aspect ratio: after a normal pass it multiplies one measured
 * side by the ratio and measures again with the other side fixed exactly. Axis and ratio come from
 * two styled attributes read at construction, and a ratio of 0 or less keeps the normal result.
 */
package com.quanoto.modules.main.csection.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class JustifyImageView extends QuanotoImageView {

    /**
     * 真实宽高比
     */
    private float mAspectRatio = 0;

    /**
     * The attribute default is 0; 1 derives width from height, and any other value derives height
     * from width.
     */
    private int mJustifyAxis = -1;

    public JustifyImageView(Context context) {
        this(context, null);
    }

    public JustifyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustifyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFeature(context, attrs, defStyle);
    }

    private void initFeature(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.p2, R.attr.p3}, defStyle, 0);
        mJustifyAxis = array.getInt(0, 0);
        mAspectRatio = array.getFloat(1, 0);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mJustifyAxis == -1 || mAspectRatio <= 0) {
            return;
        }
        if (mJustifyAxis == 1) {
            int height = getMeasuredHeight();
            if (height > 0) {
                // A height of 200 with ratio 1.5 forces an exact width of 300.
                int width = (int) (height * mAspectRatio);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } else {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int width = getMeasuredWidth();
            // A zero-width first pass falls back to the spec size.
            if (width == 0 && specWidth > 0) {
                width = specWidth;
            }
            if (width > 0) {
                // A width of 400 with ratio 0.5 forces an exact height of 200.
                int height = (int) (width * mAspectRatio);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }
}

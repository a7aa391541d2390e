/*
 * A LinearLayout that caps its own measured width and height. Each cap is the larger of a fixed
 * dimension and a fraction of the screen size, both read from XML attributes, and a cap of 0 turns
 * the limit off. onMeasure swaps a non-exact spec for an AT_MOST spec at the cap, while EXACTLY
 * specs pass through unchanged.
 */
package com.quanoto.modules.brick.component.basewindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.DensityUtils;

public class MaxWidthHeightLinearLayout extends LinearLayout {
    private static final float DEFAULT_MAX_RATIO = 0;
    private static final float DEFAULT_MAX_DIMEN = 0;

    private float mMaxHeightRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_DIMEN;

    private float mMaxWidthRatio = DEFAULT_MAX_RATIO;
    private float mMaxWidth = DEFAULT_MAX_DIMEN;

    public MaxWidthHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxWidthHeightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are gathered into locals and copied to the fields only after the TypedArray
        // is recycled; attribute indexes 0 to 3 are height ratio, height, width ratio and width.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.quanoto.R.styleable.MaxWidthHeightLinearLayout);

        float maxHeightRatio = DEFAULT_MAX_RATIO;
        float maxHeight = DEFAULT_MAX_DIMEN;

        float maxWidthRatio = DEFAULT_MAX_RATIO;
        float maxWidth = DEFAULT_MAX_DIMEN;

        int numAttrs = ta.getIndexCount();
        for (int i = 0; i < numAttrs; ++i) {
            int attr = ta.getIndex(i);
            if (attr == 0) {
                maxHeightRatio = ta.getFloat(attr, DEFAULT_MAX_RATIO);
            }
            if (attr == 1) {
                maxHeight = ta.getDimension(attr, DEFAULT_MAX_DIMEN);
            }
            if (attr == 2) {
                maxWidthRatio = ta.getFloat(attr, DEFAULT_MAX_RATIO);
            }
            if (attr == 3) {
                maxWidth = ta.getDimension(attr, DEFAULT_MAX_DIMEN);
            }
        }
        ta.recycle();

        mMaxHeightRatio = maxHeightRatio;
        mMaxHeight = maxHeight;

        mMaxWidthRatio = maxWidthRatio;
        mMaxWidth = maxWidth;
    }

    private void init() {
        // Example: ratio 0.5 on a 1920 px tall screen gives 960, and a fixed 800 px height is
        // raised to max(800, 960) = 960; with both at 0 the cap stays 0 and is off.
        mMaxHeight = Math.max(mMaxHeight, mMaxHeightRatio * DensityUtils.getScreenHeight());
        mMaxWidth = Math.max(mMaxWidth, mMaxWidthRatio * DensityUtils.getScreenWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY parent size wins over the cap; AT_MOST and UNSPECIFIED specs are both
        // replaced by AT_MOST at the cap.
        int maxHeightMeasureSpec = (heightSpecMode == MeasureSpec.EXACTLY || (mMaxHeight == DEFAULT_MAX_DIMEN)) ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec((int) mMaxHeight, MeasureSpec.AT_MOST);

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidthMeasureSpec = (widthSpecMode == MeasureSpec.EXACTLY || (mMaxWidth == DEFAULT_MAX_DIMEN)) ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec((int) mMaxWidth, MeasureSpec.AT_MOST);

        super.onMeasure(maxWidthMeasureSpec, maxHeightMeasureSpec);
    }

    /**
     * Replaces the cap directly, without the screen-ratio comparison done in init.
     */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
        invalidate();
    }

    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
        invalidate();
    }
}

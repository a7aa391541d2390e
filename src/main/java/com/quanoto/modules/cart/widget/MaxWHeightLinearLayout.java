/*
 * Caps this LinearLayout's measured width and height at limits that come from XML attributes or
 * from the setters. The constructor zeroes all four fields and reads the attributes. init then
 * turns each ratio into pixels of screen size and keeps the larger of that value and the fixed
 * limit. onMeasure uses a limit only when it is non-zero and the parent's mode is not 1073741824.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;

import app.util.DensityUtils;

public class MaxWHeightLinearLayout extends LinearLayout {
    private float mMaxHeight;
    private float mMaxHeightRatio;
    private float mMaxWidth;
    private float mMaxWidthRatio;

    public MaxWHeightLinearLayout(Context context) {
        this(context, null);
    }

    private void init() {
        // Example: screen height 2000, ratio 0.5 and fixed height 800 give max(800, 1000) = 1000.
        // When both are zero the limit stays 0 and no cap is applied.
        mMaxHeight = Math.max(mMaxHeight, DensityUtils.getScreenHeight() * mMaxHeightRatio);
        mMaxWidth = Math.max(mMaxWidth, DensityUtils.getScreenWidth() * mMaxWidthRatio);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        // getIndex returns positions in this array: 0 and 2 are the fixed height and width, and 1
        // and 3 are the height and width ratios. An attribute absent from the XML is not returned,
        // so its field stays zero.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.ri, R.attr.rj, R.attr.ao1, R.attr.ao3});
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 1) {
                mMaxHeightRatio = obtainStyledAttributes.getFloat(index, 0.0f);
            }
            if (index == 0) {
                mMaxHeight = obtainStyledAttributes.getDimension(index, 0.0f);
            }
            if (index == 3) {
                mMaxWidthRatio = obtainStyledAttributes.getFloat(index, 0.0f);
            }
            if (index == 2) {
                mMaxWidth = obtainStyledAttributes.getDimension(index, 0.0f);
            }
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 1073741824 && Float.compare(mMaxHeight, 0.0f) != 0) {
            // The limit replaces the parent's size outright, even when the parent offered less.
            // The float is truncated, so 300.7 becomes 300.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) mMaxHeight, Integer.MIN_VALUE);
        }
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 1073741824 && Float.compare(mMaxWidth, 0.0f) != 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) mMaxWidth, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces the limit in pixels without applying the ratio again. A value of 0 turns the cap
     * off.
     */
    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
        requestLayout();
    }

    public MaxWHeightLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaxWHeightLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mMaxHeightRatio = 0.0f;
        mMaxHeight = 0.0f;
        mMaxWidthRatio = 0.0f;
        mMaxWidth = 0.0f;
        initAttrs(context, attributeSet);
        init();
    }
}

/*
 * A LinearLayout that limits its measured width and height to caps taken from XML attributes or
 * setters. At construction, each cap becomes the larger of a fixed dimension and a fraction of the
 * screen size, and a cap of 0 means no limit. onMeasure rewrites any spec that is not EXACTLY to
 * AT_MOST the cap before normal LinearLayout measuring.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.R;

import app.util.DensityUtils;

public class MaxWidthHeightLinearLayout extends LinearLayout {
    private float mMaxHeightRatio;
    private float mMaxHeight;
    private float mMaxWidthRatio;
    private float mMaxWidth;

    public MaxWidthHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxWidthHeightLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaxWidthHeightLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mMaxHeightRatio = 0;
        mMaxHeight = 0;
        mMaxWidthRatio = 0;
        mMaxWidth = 0;
        initAttrs(context, attributeSet);
        init();
    }

    private void init() {
        // The larger value wins: a ratio of 0.5 on a 2000 px screen with a fixed 800 px gives a
        // cap of 1000.
        mMaxHeight = Math.max(mMaxHeight, mMaxHeightRatio * DensityUtils.getScreenHeight());
        mMaxWidth = Math.max(mMaxWidth, mMaxWidthRatio * DensityUtils.getScreenWidth());
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.ri, R.attr.rj, R.attr.ao1, R.attr.ao3});
        // getIndex returns positions in the requested array, so positions 0 and 2 are read as
        // dimensions and 1 and 3 as float ratios; attributes absent from XML are not visited and
        // keep 0.
        int attrCount = typedArray.getIndexCount();
        for (int index = 0; index < attrCount; index++) {
            int attr = typedArray.getIndex(index);
            if (attr == 1) {
                mMaxHeightRatio = typedArray.getFloat(attr, 0);
            }
            if (attr == 0) {
                mMaxHeight = typedArray.getDimension(attr, 0);
            }
            if (attr == 3) {
                mMaxWidthRatio = typedArray.getFloat(attr, 0);
            }
            if (attr == 2) {
                mMaxWidth = typedArray.getDimension(attr, 0);
            }
        }
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY specs pass through untouched. Otherwise the size becomes AT_MOST min(given size,
        // cap), or AT_MOST cap when UNSPECIFIED: for example, 1200 with a 1000 cap becomes AT_MOST 1000.
        int modifiedHeightSpec = (heightSpec == MeasureSpec.EXACTLY || Float.compare(mMaxHeight, 0) == 0) ?
                heightMeasureSpec : MeasureSpec.makeMeasureSpec((int)(heightSpec == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(heightSize, mMaxHeight)), MeasureSpec.AT_MOST);
        int modifiedWidthSpec = (widthSpec == MeasureSpec.EXACTLY || Float.compare(mMaxWidth, 0) == 0) ?
                widthMeasureSpec : MeasureSpec.makeMeasureSpec((int)(widthSpec == MeasureSpec.UNSPECIFIED ? mMaxWidth : Math.min(widthSize, mMaxWidth)), MeasureSpec.AT_MOST);
        super.onMeasure(modifiedWidthSpec, modifiedHeightSpec);
    }

    /**
     * Replaces the combined cap directly, ignoring any ratio, and remeasures; 0 removes the limit.
     */
    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
        requestLayout();
    }
}

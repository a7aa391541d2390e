/*
 * A grid layout with a background built from its shape attributes. A RoundRectShapeHelper paints
 * beneath and above the grid and its children. draw wraps the normal pass with the helper's
 * background and shape. onSizeChanged keeps the helper's size current. isForceSupportMask answers
 * false for MaskSupport.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridLayout;

@SuppressWarnings("DefaultFileTemplate")
public class ShapeGridLayout extends GridLayout implements RoundRectShapeHelper.MaskSupport {
    private RoundRectShapeHelper mMaskHelper;

    public ShapeGridLayout(final Context context) {
        // Chains down to the three-argument constructor with null attributes and a zero default
        // style.
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Null until the last constructor line and possibly null from create, hence the checks
        // here and in onSizeChanged.
        if (mMaskHelper != null) {
            mMaskHelper.drawBackground(canvas);
        }
        super.draw(canvas);
        if (mMaskHelper != null) {
            mMaskHelper.drawShape(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMaskHelper != null) {
            mMaskHelper.setSize(w,h,oldw,oldh);
        }
    }
    public ShapeGridLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeGridLayout(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The background is applied before the helper exists, so callbacks during this call skip
        // the helper.
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyle);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyle);
    }

    @Override
    public boolean isForceSupportMask() {
        return false;
    }
    public RoundRectShapeHelper getMaskHelper() {
        return mMaskHelper;
    }
}

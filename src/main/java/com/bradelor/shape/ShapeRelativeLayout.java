/*
 * A RelativeLayout with a shape background read from XML attributes and a RoundRectShapeHelper
 * wrapped around its drawing. The constructor applies the background and then builds the helper.
 * Size changes are forwarded to the helper, and draw calls it before and after the layout's own
 * drawing.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShapeRelativeLayout extends RelativeLayout implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeRelativeLayout(Context context) {
        this(context, null);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reached from the shorter constructors with null attrs and a style of 0.
     */
    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyleAttr);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyleAttr);
    }

    /**
     * Because drawBackground comes first and drawShape last, the children sit between the two
     * helper layers. A null helper leaves ordinary RelativeLayout drawing.
     */
    @Override
    public void draw(Canvas canvas) {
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
        // The helper receives the sizes only after the layout has stored them.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMaskHelper != null) {
            mMaskHelper.setSize(w, h, oldw, oldh);
        }
    }

    public RoundRectShapeHelper getMaskHelper() {
        return mMaskHelper;
    }

    /**
     * Always answers false to the MaskSupport query.
     */
    @Override
    public boolean isForceSupportMask() {
        return false;
    }
}

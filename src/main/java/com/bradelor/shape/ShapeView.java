/*
 * A plain View with a shape background taken from XML attributes and a RoundRectShapeHelper that
 * draws around the view's own drawing. The helper is created in the constructor and kept current
 * with size changes.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在 View 基础上添加了圆角和背景色功能
 */
public class ShapeView extends View implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attrs and a style of 0.
     */
    public ShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyle);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyle);
    }

    /**
     * drawBackground paints under the view's content and drawShape over it. Both calls are skipped
     * when create returned null.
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
        // The helper receives the new and old sizes after View has recorded them.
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

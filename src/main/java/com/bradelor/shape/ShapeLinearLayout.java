/*
 * A LinearLayout that applies a shape background from its XML attributes and routes its drawing
 * through a RoundRectShapeHelper. The helper is built in the constructor and told each new size.
 * It draws once before and once after the layout's own drawing.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors reach this one with null attrs and a style of 0. The background is
     * applied before the helper is created.
     */
    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyleAttr);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyleAttr);
    }

    /**
     * drawBackground runs before super.draw and drawShape runs after it, so whatever drawShape
     * paints lands over the children. Both calls are skipped when create returned null.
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
        // The helper gets both the new and the old size after the layout has recorded them.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMaskHelper != null) {
            mMaskHelper.setSize(w, h, oldw, oldh);
        }
    }

    public RoundRectShapeHelper getMaskHelper() {
        return mMaskHelper;
    }

    /**
     * 返回是否支持自定义圆角，true为是，默认是否
     *
     * @return 是否支持自定义圆角
     */
    @Override
    public boolean isForceSupportMask() {
        return false;
    }
}

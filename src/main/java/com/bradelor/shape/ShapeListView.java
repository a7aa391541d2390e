/*
 * A ListView with a shape background from XML attributes and a RoundRectShapeHelper that draws
 * around the list's own drawing. The helper is created once in the constructor and kept in step
 * with size changes through onSizeChanged.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class ShapeListView extends ListView implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeListView(Context context) {
        this(context, null);
    }

    public ShapeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here with null attrs and a style of 0.
     */
    public ShapeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyleAttr);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyleAttr);
    }

    /**
     * Because of the call order, drawShape output is painted over the list rows, and
     * drawBackground output is painted beneath them. A null helper leaves plain ListView drawing.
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

/*
 * A text view that applies a shape background from XML attributes and lets a RoundRectShapeHelper
 * draw beneath and above its text. The helper is built after the background and receives each size
 * change.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 在 TextView 基础上添加了圆角和背景色功能
 */
public class ShapeTextView extends AppCompatTextView implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    /**
     * Passes the platform textViewStyle rather than 0, so inflation with two arguments still picks
     * up the theme's TextView styling.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyleAttr);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyleAttr);
    }

    /**
     * drawBackground runs before the text is drawn and drawShape after it, so drawShape output
     * covers the text. Both calls are skipped when create returned null.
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
        // The helper is given both the new and the old size.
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

/*
 * A text view whose background is a ShapeDrawable2 read from its attributes. A
 * RoundRectShapeLegacyHelper draws under and over the text. draw paints the helper's background,
 * then the text view, then the helper's shape on top. onSizeChanged forwards the new size to the
 * helper.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NShapeTextView extends AppCompatTextView {
    private RoundRectShapeLegacyHelper mMaskHelper;
    private ShapeDrawable2 drawable;
    public NShapeTextView(final Context context) {
        // Chains through the two-argument constructor with null attributes, so the default text
        // view style still applies.
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Guarded because the helper field stays null until the constructor finishes.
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

    public void setShapeDrawable(ShapeDrawable2 shapeDrawable) {
        // Saved first because setBackground can swap in the drawable's padding. Restoring keeps
        // the view's own padding.
        int[] paddings = new int[]{this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom()};
        this.setBackground(shapeDrawable);
        this.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
    }

    public NShapeTextView(final Context context, final AttributeSet attrs) {
        // Passes the platform text view style so the theme's text appearance applies when no style
        // is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NShapeTextView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawable = ShapeDrawable2.fromAttributes(getContext(), attrs, defStyle);
        setShapeDrawable(drawable);
        // Assigned after setShapeDrawable, so the helper does not exist when the background is
        // first set.
        mMaskHelper = new RoundRectShapeLegacyHelper(this, attrs, defStyle);
    }

    public RoundRectShapeLegacyHelper getMaskHelper() {
        return mMaskHelper;
    }
    public ShapeDrawable2 getShapeDrawable() {
        return drawable;
    }
}

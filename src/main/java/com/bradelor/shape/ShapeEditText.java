/*
 * An edit text whose background ShapeBackgroundUtils builds from shape attributes. An optional
 * RoundRectShapeHelper draws under and over the normal draw pass and is told of size changes.
 * isForceSupportMask answers false for the MaskSupport interface.
 */
package com.bradelor.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

@SuppressWarnings("DefaultFileTemplate")
@SuppressLint("AppCompatCustomView")
public class ShapeEditText extends AppCompatEditText implements RoundRectShapeHelper.MaskSupport {
    private RoundRectShapeHelper mMaskHelper;

    public ShapeEditText(final Context context) {
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is null until the constructor's last line, and the result of
        // RoundRectShapeHelper.create is stored unchecked, so each use is guarded.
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
    public ShapeEditText(final Context context, final AttributeSet attrs) {
        // Defaults to the AppCompat edit text style, so themed edit text appearance applies when
        // no style is given.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ShapeEditText(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before the helper exists, so any draw or size callback this triggers skips the
        // helper.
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

/*
 * A RecyclerView that takes a shape background from its XML attributes and hands extra drawing to
 * a RoundRectShapeHelper. The helper paints before and after the view's own drawing and receives
 * every size change.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShapeRecyclerView extends RecyclerView implements RoundRectShapeHelper.MaskSupport {

    private RoundRectShapeHelper mMaskHelper;

    public ShapeRecyclerView(Context context) {
        this(context, null);
    }

    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, passing null attrs and a style of 0 where they lack
     * them.
     */
    public ShapeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackgroundUtils.applyBackground(this, attrs, defStyleAttr);
        mMaskHelper = RoundRectShapeHelper.create(this, attrs, defStyleAttr);
    }

    /**
     * The helper's drawShape runs last, so its output covers the items drawn by super.draw. Both
     * helper calls are skipped when create returned null.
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
        // Forwards the new and old dimensions only after RecyclerView has handled the change.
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

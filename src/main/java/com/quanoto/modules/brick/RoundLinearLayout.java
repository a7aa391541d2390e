package com.quanoto.modules.brick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that clips its children to rounded corners. The corners are set from code
 * (setRadius / setRadiusArray); with all radii 0 it draws like a plain LinearLayout.
 */
public class RoundLinearLayout extends LinearLayout {

    /** Path radii: x/y pairs for top-left, top-right, bottom-right, bottom-left. */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The same radius on all four corners. */
    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidate();
    }

    /**
     * Corner radii as 4 values (one per corner: top-left, top-right, bottom-right, bottom-left)
     * or 8 values (an x/y pair per corner, as Path.addRoundRect takes them).
     */
    public void setRadiusArray(float[] radius) {
        if (radius == null) {
            setRadius(0, 0, 0, 0);
            return;
        }
        if (radius.length >= 8) {
            System.arraycopy(radius, 0, mRadii, 0, 8);
            invalidate();
        } else if (radius.length >= 4) {
            setRadius(radius[0], radius[1], radius[2], radius[3]);
        } else if (radius.length > 0) {
            setRadius(radius[0]);
        } else {
            setRadius(0);
        }
    }

    public float[] getRadiusArray() {
        return mRadii.clone();
    }

    private boolean hasRadius() {
        for (float r : mRadii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hasRadius()) {
            super.dispatchDraw(canvas);
            return;
        }
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

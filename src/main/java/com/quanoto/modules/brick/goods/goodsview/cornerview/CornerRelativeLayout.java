/*
 * Rounds the corners of a RelativeLayout by masking what it draws to a path held in a shared
 * CornerHelper. The constructor reads per-corner radii and a clip flag from XML, with each corner
 * falling back to a general radius. onSizeChanged sets the bounds rectangle, and draw calls
 * updatePath on every frame before anything is painted. dispatchDraw paints the children into an
 * offscreen layer and erases what lies outside the path. Setters write into the helper and
 * invalidate so the next draw picks up the change.
 */
package com.quanoto.modules.brick.goods.goodsview.cornerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanoto.R;

public class CornerRelativeLayout extends RelativeLayout {
    /**
     * Holds all drawing state (bounds, path, region, paint, radii, clip flag); it is created first
     * in the constructor so the attribute values below have somewhere to go.
     */
    private CornerHelper mHelper;

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHelper = new CornerHelper();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerAttrs);
        int radius = typedArray.getDimensionPixelSize(0, 0);
        // An unset corner attribute falls back to the general radius: with radius 8px and only
        // index 1 set to 16px, top-left becomes 16 and the other three corners 8.
        int topLeftRadius = typedArray.getDimensionPixelSize(1, radius);
        int topRightRadius = typedArray.getDimensionPixelSize(2, radius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(3, radius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(4, radius);
        this.mHelper.clipBackground = typedArray.getBoolean(5, false);
        typedArray.recycle();
        // radii holds an (x, y) pair per corner: top-left, top-right, bottom-left, bottom-right
        this.mHelper.radii[0] = topLeftRadius;
        this.mHelper.radii[1] = topLeftRadius;
        this.mHelper.radii[2] = topRightRadius;
        this.mHelper.radii[3] = topRightRadius;
        this.mHelper.radii[4] = bottomLeftRadius;
        this.mHelper.radii[5] = bottomLeftRadius;
        this.mHelper.radii[6] = bottomRightRadius;
        this.mHelper.radii[7] = bottomRightRadius;
        this.mHelper.rectF = new RectF();
        this.mHelper.clipPath = new Path();
        this.mHelper.region = new Region();
        this.mHelper.mPaint = new Paint();
        // -1 is opaque white; for the DST_IN mask only its full alpha matters.
        this.mHelper.mPaint.setColor(-1);
        this.mHelper.mPaint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into a separate layer bounded by rectF, so the mask below erases only
        // their pixels and not what the canvas already held beneath this view.
        canvas.saveLayer(this.mHelper.rectF, null, 31);
        super.dispatchDraw(canvas);
        // keep only the children's pixels that lie inside the rounded path
        this.mHelper.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.mHelper.mPaint.setColor(-1);
        this.mHelper.mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(this.mHelper.clipPath, this.mHelper.mPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs before any painting so the path follows radii changed by a setter's invalidate.
        this.mHelper.updatePath(this);
        // When the flag is set, the view's own background is clipped too; otherwise only the
        // children are masked, in dispatchDraw.
        if (this.mHelper.clipBackground) {
            canvas.save();
            canvas.clipPath(this.mHelper.clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Getters return the x value of a corner's pair; the setters below always keep x and y equal.
     */
    public float getBottomLeftRadius() {
        return this.mHelper.radii[4];
    }

    public float getBottomRightRadius() {
        return this.mHelper.radii[6];
    }

    public float getTopLeftRadius() {
        return this.mHelper.radii[0];
    }

    public float getTopRightRadius() {
        return this.mHelper.radii[2];
    }

    public boolean isClipBackground() {
        return this.mHelper.clipBackground;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // rectF starts empty, so the layer bounds in dispatchDraw are only meaningful after the
        // first size change.
        this.mHelper.rectF.set(0.0F, 0.0F, width, height);
        this.mHelper.updatePath(this);
    }

    public void setBottomLeftRadius(int radius) {
        this.mHelper.radii[4] = radius;
        this.mHelper.radii[5] = radius;
        invalidate();
    }

    public void setBottomRightRadius(int radius) {
        this.mHelper.radii[6] = radius;
        this.mHelper.radii[7] = radius;
        invalidate();
    }

    public void setClipBackground(boolean clipBackground) {
        this.mHelper.clipBackground = clipBackground;
        invalidate();
    }

    public void setRadius(int radius) {
        // Sets both the x and y values of all four corners.
        for (int i = 0; i < this.mHelper.radii.length; i++) {
            this.mHelper.radii[i] = radius;
        }
        invalidate();
    }

    public void setTopLeftRadius(int radius) {
        this.mHelper.radii[0] = radius;
        this.mHelper.radii[1] = radius;
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        this.mHelper.radii[2] = radius;
        this.mHelper.radii[3] = radius;
        invalidate();
    }
}

/*
 * Frame layout that clips everything its children draw to a rounded rectangle filling the canvas.
 * The corner radius comes from a styleable attribute or from setRadius. dispatchDraw draws the
 * children into an offscreen layer, then masks that layer with the rounded shape, keeping only the
 * pixels inside it.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;

public class RoundFrameLayout extends FrameLayout{

    private Path mPath;
    private Paint mPaint;
    private float mRadius;
    private RectF mRectF;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
        // Reads index 0 of the RoundFrameLayout styleable; the default of 0 gives square corners.
        mRadius = typedArray.getDimension(0, 0);
        typedArray.recycle();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRectF.set(0, 0, canvas.getWidth(), canvas.getHeight());
        // The paint is shared across frames and still holds DST_IN from the last draw, so it is
        // cleared before being used to composite the layer.
        mPaint.setXfermode(null);
        canvas.saveLayer(mRectF, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // DST_IN keeps layer pixels only where the path is drawn, so content outside the rounded
        // corners becomes transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
        // Restoring composites the masked layer back onto the real canvas.
        canvas.restore();
    }


    public void setRadius(float radius) {
        mRadius = radius;
        // postInvalidate can be called from any thread; the new radius applies on the next
        // dispatchDraw.
        postInvalidate();
    }
}

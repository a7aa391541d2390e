/*
 * Draws one dashed line through the middle of the view, inset by its padding. Stroke width and
 * dash lengths are scaled by screen density when the view is built. setDashColor changes only the
 * paint's colour and asks for a redraw.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed divider line. It runs along the longer side of the view: horizontal when the view is
 * wider than tall, vertical otherwise (the goods rows stretch it to a vertical connector).
 */
public class DashView extends View {
    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(DEFAULT_COLOR);
        // Half a dp thick, but never under one pixel: density 3 gives 1.5px, density 1 gives 1px.
        mPaint.setStrokeWidth(Math.max(1f, density * 0.5f));
        // Dashes of 3dp with 2dp gaps, so density 2 gives 6px on and 4px off.
        mPaint.setPathEffect(new DashPathEffect(new float[]{3 * density, 2 * density}, 0));
    }

    public void setDashColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The path is reused across draws, so it is cleared first; otherwise earlier lines would
        // pile up.
        mPath.reset();
        // A square view takes the horizontal branch.
        if (width >= height) {
            float y = height / 2f;
            mPath.moveTo(getPaddingLeft(), y);
            mPath.lineTo(width - getPaddingRight(), y);
        } else {
            float x = width / 2f;
            mPath.moveTo(x, getPaddingTop());
            mPath.lineTo(x, height - getPaddingBottom());
        }
        canvas.drawPath(mPath, mPaint);
    }
}

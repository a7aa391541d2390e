/*
 * Draws a triangle pointing down that fills the view: its top edge runs along the view's top and
 * its tip sits at the bottom centre. A 20 x 10 px view gets the corners (0,0), (20,0) and (10,10).
 */
package com.taobao.cainiao.logistic.ui.view.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small arrow under the feedback tip's bubble: a triangle pointing down, filled with the bubble's colour.
 */
public class TriangleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xCC000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The one Path is reset and rebuilt on each draw, so it follows size changes without
        // allocating a new object.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(getWidth() / 2f, getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

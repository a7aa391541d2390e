package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The liveness page's mask: covers the view in the mask colour except the opening that the
 * subclass builds for the current size.
 */
public abstract class AbstractOverlayView extends View {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOverlayPath = new Path();

    public AbstractOverlayView(Context context) {
        this(context, null);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.WHITE);
    }

    /** Adds the opening for a view of the given size to the path. */
    protected abstract void buildPath(Path overlayPath, int width, int height);

    /** The opening's bounds in the view. */
    public abstract Rect getMaskBounds();

    public void setMaskPathColor(int color) {
        mMaskPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOverlayPath.reset();
        buildPath(mOverlayPath, w, h);
        mOverlayPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mOverlayPath, mMaskPaint);
    }
}

package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Progress drawn as the outline of the drawable's rectangle: clockwise from the top left corner, a
 * stroke as long as the progress's share of the perimeter. Colour and stroke width come from the
 * style (android:color, android:strokeWidth), white and 3dp when it gives none.
 */
public class RectangleOutlineProgressDrawable extends Drawable {

    private static final int[] ATTRS = {android.R.attr.color, android.R.attr.strokeWidth};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    private float progress;

    public RectangleOutlineProgressDrawable(Context context, int styleRes) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(styleRes, ATTRS);
        try {
            paint.setColor(a.getColor(0, 0xFFFFFFFF));
            paint.setStrokeWidth(a.getDimension(1, 3 * density));
        } finally {
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Progress from 0 to 1; values outside are held at the ends. */
    public void updateProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty() || progress <= 0f) {
            return;
        }
        float inset = paint.getStrokeWidth() / 2;
        outline.reset();
        outline.moveTo(b.left + inset, b.top + inset);
        outline.lineTo(b.right - inset, b.top + inset);
        outline.lineTo(b.right - inset, b.bottom - inset);
        outline.lineTo(b.left + inset, b.bottom - inset);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        segment.reset();
        measure.getSegment(0, measure.getLength() * progress, segment, true);
        canvas.drawPath(segment, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * An ImageSpan that can draw its image at a fixed size, leave a gap before it, and centre it
 * vertically in the line instead of sitting on the baseline.
 */
package com.quanoto.base.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    /** Space left of the image, in px. */
    private int marginLeft;
    /** Size the image is drawn at, in px; 0 keeps the drawable's own bounds. */
    private int width;
    private int height;
    /** false draws the image as ImageSpan does, on the baseline. */
    private boolean center = true;

    public CenterImageSpan(Bitmap b) {
        super(b);
    }

    public CenterImageSpan(Drawable d) {
        super(d);
    }

    public CenterImageSpan(Context context, int resourceId, boolean center) {
        super(context, resourceId);
        this.center = center;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // Bounds are reset on every call when both sizes are positive; if either size is 0, the
        // drawable keeps its own bounds.
        if (drawable != null && width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adding the margin to the reported width makes the text after the span leave room for the
        // gap.
        return super.getSize(paint, text, start, end, fm) + marginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // Baseline drawing is left to ImageSpan, only shifted right by the margin.
        if (!center) {
            super.draw(canvas, text, start, end, x + marginLeft, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the image between the line's top and bottom, taking its height from
        // bounds.bottom. Example: top 0, bottom 60 and a 40 px image give 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

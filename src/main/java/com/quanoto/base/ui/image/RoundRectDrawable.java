/*
 * A Drawable that paints a rounded rectangle, a fill and then an outline, and skips each one whose
 * colour is Color.TRANSPARENT. setBounds insets the drawing rectangle by the stroke width, and
 * draw uses that rectangle, so setBounds must run before draw.
 */
package com.quanoto.base.ui.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

public class RoundRectDrawable extends Drawable {
    public Paint fillPaint;

    public Paint strokePaint;

    public int strokeWidth;

    public int cornerRadius;

    public int strokeColor;

    public int fillColor;

    public RectF bounds;

    public RoundRectDrawable(int cornerRadius, int fillColor, int strokeColor, int strokeWidth) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        this.cornerRadius = cornerRadius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
    }

    /**
     * The same drawable for sizes in fractional pixels; they are rounded to whole pixels.
     */
    public RoundRectDrawable(float cornerRadius, int fillColor, int strokeColor, float strokeWidth) {
        // Widths between 0 and 1 become 1, so a thin stroke is not rounded away: 0.4 gives 1, 1.5
        // gives 2, and 0 stays 0.
        this(Math.round(cornerRadius), fillColor, strokeColor,
                strokeWidth > 0 && strokeWidth < 1 ? 1 : Math.round(strokeWidth));
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            int radius = cornerRadius;
            if (fillColor != Color.TRANSPARENT) {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(fillColor);
                // Measures the full bounds, not the inset rectangle that is drawn.
                int width = Rect.width(getBounds());
                int height = Rect.height(getBounds());
                // Clamps the radius to half the shorter side for this draw only. A 40x20 box
                // with radius 30 draws with 10.
                if (radius > width / 2 || radius > height / 2) {
                    radius = Math.min(width / 2, height / 2);
                }

                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            }

            if (strokeWidth != Color.TRANSPARENT) {
                strokePaint.setStrokeWidth(strokeWidth);
            }
            if (strokeColor != Color.TRANSPARENT) {
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(strokeColor);
                // The outline reuses radius, which was clamped only if the fill branch ran; with a
                // transparent fill it uses cornerRadius unchanged.
                canvas.drawRoundRect(bounds, radius, radius, strokePaint);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Alpha and colour filters are ignored; the paints keep their own colours.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Example: bounds (0, 0, 100, 40) with stroke width 2 give the drawing rectangle (2, 2,
        // 98, 38); each call makes a new RectF.
        bounds = new RectF(left + strokeWidth,
                top + strokeWidth,
                right - strokeWidth,
                bottom - strokeWidth);
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * An ImageSpan that centres its drawable in the line, shifts it down by verticalOffset pixels, and
 * reserves extraWidth pixels after it.
 */
package com.quanoto.base.ui.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class OffsetImageSpan extends ImageSpan {
    public int verticalOffset;

    public int extraWidth;

    public OffsetImageSpan(Drawable drawable, int extraWidth, int offset) {
        super(drawable);
        this.extraWidth = extraWidth;
        this.verticalOffset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // A negative verticalOffset moves the image up.
        int transY = top + (bottom - top - b.getBounds().bottom) / 2 + verticalOffset;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // Rewrites the line's metrics so the image's middle sits a quarter of the font height
        // above the baseline. Example: a 40 px image with a 32 px font gives ascent -28 and
        // descent 12.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int descent = halfDrHeight - quarterFontHeight;

            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        // rect.right equals the image width when the bounds start at 0; extraWidth is only
        // reserved as space and is never drawn.
        return rect.right + extraWidth;
    }
}

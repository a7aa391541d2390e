/*
 * Draws an image span shifted right by offset and centred vertically on the text line. The
 * reported width grows by offset plus padding, reserving space on both sides of the image.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class OffsetImageSpan extends ImageSpan {

    private final int offset;
    private final int padding;

    public OffsetImageSpan(Drawable dr, int offset, int padding) {
        super(dr);
        this.offset = offset;
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        x += offset;
        // Centres on the midpoint of ascent and descent around baseline y. Example: y 100, ascent
        // -30, descent 8 gives (108 + 70) / 2 = 89; with drawable bottom 20 the top lands at 79.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra width keeps following text from overlapping the shifted image and adds a
        // trailing gap of padding.
        return super.getSize(paint, text, start, end, fm) + offset + padding;
    }
}

/*
 * Centres the image on the text's own band, from ascent to descent around the baseline y, rather
 * than on the whole line, and draws it at x without the inherited left margin.
 */
package com.quanoto.base.ui.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class TextCenterImageSpan extends CenterImageSpan {

    public TextCenterImageSpan(Bitmap b) {
        super(b);
    }

    public TextCenterImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
       Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        // Example: baseline 50, ascent -30 and descent 10 give a text middle of 40, so a 20 px
        // image is drawn from 30.
        int transY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 -
                drawable.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

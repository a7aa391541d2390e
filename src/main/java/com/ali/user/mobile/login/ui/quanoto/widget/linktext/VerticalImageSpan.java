/*
 * Inline image span that centers its drawable on the text line, with pixel offsets added to the
 * reserved width and the drawn vertical position. getSize sets the line metrics so the line fits
 * the drawable, and draw places it in the middle of that line.
 */
package com.ali.user.mobile.login.ui.quanoto.widget.linktext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    private int mOffsetLeftAndRight;
    private int mOffsetTopAndBottom;

    public VerticalImageSpan(Drawable b, int offsetLeftAndRight, int offsetTopAndBottom) {
        super(b);
        mOffsetLeftAndRight = offsetLeftAndRight;
        mOffsetTopAndBottom = offsetTopAndBottom;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Example: top 0, bottom 60 and drawable height 40 give (60 - 40) / 2 = 10, so with zero
        // offset the image is drawn from y 10, leaving equal space above and below.
        int transY = bottom - top - b.getBounds().bottom;
        transY /= 2;
        transY += top + mOffsetTopAndBottom;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fm is null when only the width is being measured, so the metrics are changed only during
        // line layout.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // Example: drawable height 40 and font height 48 give ascent -(20 + 12) = -32 and
            // descent 20 - 12 = 8, a span 40 high shifted up a quarter font height.
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = halfDrHeight - quarterFontHeight;
            fm.descent = fm.bottom;
        }
        // The horizontal offset adds width only; draw translates by x alone.
        return rect.right + mOffsetLeftAndRight;
    }
}

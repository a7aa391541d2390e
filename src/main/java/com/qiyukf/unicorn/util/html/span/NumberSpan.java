/*
 * Draws an ordered-list label such as "3. " in a paragraph's leading margin and reserves that
 * label's measured width as the indent.
 */
package com.qiyukf.unicorn.util.html.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public class NumberSpan implements LeadingMarginSpan {
    private final String mNumber;
    private final int mTextWidth;

    public NumberSpan(TextPaint pointPaint, int number) {
        mNumber = Integer.toString(number) + ". ";
        // The width is measured once with the constructor's paint, and the margin keeps that width
        // even if the paint used for drawing differs.
        mTextWidth = (int) pointPaint.measureText(mNumber);
    }

    public int getLeadingMargin(boolean first) {
        return mTextWidth;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
        // Only the line where this span begins gets the label, so wrapped lines of the same item
        // keep the indent but stay blank.
        if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            c.drawText(mNumber, x, baseline, p);
        }
    }
}

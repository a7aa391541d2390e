// Stand-in for the bradelor UI kit's IconImageSpan: draws a drawable resource in place of the
// characters it covers (an icon in front of a title), followed by a right margin in px.
package com.bradelor.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class IconImageSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final boolean alignBaseline;
    private int iconMargin;

    /**
     * @param alignBaseline true puts the icon's bottom on the text baseline; false centres it on
     *                      the line.
     */
    public IconImageSpan(Context context, int drawableRes, boolean alignBaseline) {
        Drawable d = context.getResources().getDrawable(drawableRes, context.getTheme());
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        this.drawable = d;
        this.alignBaseline = alignBaseline;
    }

    /** Space in px after the icon. */
    public void setIconMargin(int margin) {
        this.iconMargin = margin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return iconMargin;
        }
        return drawable.getBounds().width() + iconMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        int height = drawable.getBounds().height();
        int transY = alignBaseline ? y - height : top + (bottom - top - height) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

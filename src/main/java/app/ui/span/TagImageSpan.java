/*
 * Draws an image span with extra horizontal room. getSize widens the parent span's width by the
 * margin and both paddings. draw strokes an optional pill outline inside that room, then hands the
 * parent a shifted x so the image sits after the margin and left padding. The four fields are read
 * each time the span is measured and drawn.
 */
package app.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.quanoto.base.ui.image.CenterImageSpan;

/**
 * An image shown as a tag in a line of text: the image with room on its left and right (padding)
 * inside a rounded outline of the text's colour (stroke width; none when 0), after a left margin.
 */
public class TagImageSpan extends CenterImageSpan {

    private int marginLeft;
    private int paddingLeft;
    private int paddingRight;
    private float strokeWidth;

    public TagImageSpan(Context context, int resourceId, boolean center) {
        super(context, resourceId, center);
    }

    @Override
    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: margin 4 and paddings of 6 on each side add 16 pixels to the parent span's
        // width.
        return super.getSize(paint, text, start, end, fm) + marginLeft + paddingLeft + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        float left = x + marginLeft;
        // The outline runs from just after the margin, across the left padding, the image's bounds
        // width and the right padding.
        float right = left + paddingLeft + drawable.getBounds().width() + paddingRight;
        if (strokeWidth > 0) {
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The stroke is centred on its path, so the box is inset by half the stroke to keep it
            // within the span. A corner radius of half the line height gives round ends; for
            // example, top 0 and bottom 40 give a radius of 20.
            float half = strokeWidth / 2;
            RectF box = new RectF(left + half, top + half, right - half, bottom - half);
            canvas.drawRoundRect(box, (bottom - top) / 2f, (bottom - top) / 2f, paint);
            // The paint is also used for the surrounding text, so its style and stroke width are
            // put back.
            paint.setStyle(style);
            paint.setStrokeWidth(width);
        }
        // The image is drawn after the left padding, inside the outline.
        super.draw(canvas, text, start, end, left + paddingLeft, top, y, bottom, paint);
    }
}

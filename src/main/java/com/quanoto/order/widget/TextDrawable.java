/*
 * A Drawable that draws one line of text, starting at the left edge of its bounds and centered
 * vertically. The size it reports comes from the public intrinsicWidth and intrinsicHeight fields,
 * which callers set; nothing is measured from the text. setAlpha and setColorFilter have no
 * effect.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.quanoto.pay.R;

import app.log2.ErrorReporter;
import res.ResourceUtils;

public class TextDrawable extends Drawable {
    public CharSequence text = "";
    public TextPaint paint;
    public int intrinsicWidth = 0;
    public int intrinsicHeight = 0;
    public int textColor;

    public TextDrawable(Context context) {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Paint text size is in pixels, so 13 is not scaled by screen density; setTextSize
        // replaces it.
        paint.setTextSize(13);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        // The color is applied in draw, so a later change to textColor shows on the next draw.
        textColor = ResourceUtils.getColor(context, R.color.nl);
    }

    public void setTextSize(float textSize) {
        if (paint != null) {
            paint.setTextSize(textSize);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            Rect bounds = getBounds();
            float drawTextX = bounds.left;
            // The baseline is shifted so the glyphs center on the bounds. For example, ascent -10
            // and descent 3 give -(-7)/2 = 3.5, so with centerY 50 the baseline is 53.5.
            float drawTextY = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
            paint.setColor(textColor);
            canvas.drawText(text, 0, text.length(), drawTextX, drawTextY, paint);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

}

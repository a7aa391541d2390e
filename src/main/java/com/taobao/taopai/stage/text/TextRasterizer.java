/*
 * Renders one line of text into a tightly sized ARGB_8888 bitmap, or measures that line without
 * drawing, using a built-in typeface picked by font id. Both methods set up one shared TextPaint,
 * so calls from several threads would mix each other's paint settings. The drawing method also
 * rebinds one shared Canvas to each new bitmap.
 */
package com.taobao.taopai.stage.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.Typefaces;

public class TextRasterizer {
    private final TextPaint paint = new TextPaint();
    private final Canvas canvas = new Canvas();

    static {
        ReportUtil.addClassCallTime(4702579);
    }

    public Bitmap getTextLine(String text, float size, int color, int fontId) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTypeface(Typefaces.getBuiltin(fontId));
        paint.setTextSize(size);
        paint.setStyle(Paint.Style.FILL);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Rounded up so a fractional advance still fits; empty text gives width 0, which
        // createBitmap rejects, so the bitmap is made at least one pixel wide.
        int width = (int) Math.ceil(paint.measureText(text));
        // The font's top is negative and its bottom positive, so the height spans both; e.g. top
        // -20 and bottom 5 give 25 pixels.
        int height = metrics.bottom - metrics.top;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        // A baseline at -top puts the highest possible glyph edge on row 0, e.g. a baseline at y
        // 20 for top -20.
        canvas.drawText(text, 0, -metrics.top, paint);

        return bitmap;
    }

    /**
     * The width is measured the same way as in getTextLine but has no one-pixel minimum, so empty
     * text reports a width of 0.
     */
    public Point getTextLineSize(String text, float size, int fontId) {
        paint.setAntiAlias(true);
        paint.setTypeface(Typefaces.getBuiltin(fontId));
        paint.setTextSize(size);
        paint.setStyle(Paint.Style.FILL);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = (int) Math.ceil(paint.measureText(text));
        int height = metrics.bottom - metrics.top;
        return new Point(width, height);
    }
}

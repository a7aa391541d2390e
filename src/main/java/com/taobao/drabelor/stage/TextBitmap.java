package com.taobao.drabelor.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.taobao.taopai.stage.text.TextRasterizer;

/**
 * One text line as a bitmap for the race engine's setBitmap: the rasterizer's text line,
 * stretched over the layout's size, as a TextLineElement's texture fills its element.
 */
public class TextBitmap {
    private final TextRasterizer rasterizer;
    private String text;
    private int textColor;
    private float textSize;
    private int typeface;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public TextBitmap(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(float textSize, int textColor, int typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public void setLayout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Edges become the size, rounded up: left 108 and right 540 give 432 columns.
     */
    public Bitmap getBitmap() {
        Bitmap line = rasterizer.getTextLine(text, textSize, textColor, typeface);
        int width = (int) Math.ceil(right - left);
        int height = (int) Math.ceil(bottom - top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(line, new Rect(0, 0, line.getWidth(), line.getHeight()),
                new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        line.recycle();
        return bitmap;
    }
}

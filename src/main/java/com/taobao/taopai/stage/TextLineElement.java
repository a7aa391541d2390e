/*
 * Texture element that shows one line of text. setText, setTextStyle and setLayout only store
 * values. On attach to the stage the rasterizer draws the text into a bitmap, which is passed to
 * setBitmap. Text and style must be set before attach, because later changes are not
 * re-rasterized.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextRasterizer;

public class TextLineElement extends TextureElement {
    private final TextRasterizer rasterizer;
    private String text;
    private int textColor;
    private float textSize;
    private int typeface;

    public TextLineElement(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    @Override
    public void onAttachStage() {
        super.onAttachStage();
        Bitmap bitmap = rasterizer.getTextLine(text, textSize, textColor, typeface);
        setBitmap(bitmap);
        // Recycled right after setBitmap, so the element keeps no Bitmap once attached.
        bitmap.recycle();
    }

    public void setLayout(float left, float top, float right, float bottom) {
        setPosition(left, top);
        // Edges become position and size. For example, (10, 20, 110, 70) gives position (10, 20)
        // and size 100x50.
        setSize(right - left, bottom - top);
    }

    public void setTextStyle(float textSize, int textColor, int typeface) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.typeface = typeface;
    }

    public void setText(String text) {
        this.text = text;
    }
}

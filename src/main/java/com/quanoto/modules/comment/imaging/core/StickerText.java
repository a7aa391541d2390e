package com.quanoto.modules.comment.imaging.core;

/**
 * The text of a text sticker and the colour it is drawn in.
 */
public class StickerText {
    public String text;
    public int color;

    public StickerText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public boolean isEmpty() {
        return text == null || text.trim().length() == 0;
    }
}

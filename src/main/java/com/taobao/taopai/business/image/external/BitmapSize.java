package com.taobao.taopai.business.image.external;

/**
 * A bitmap's width and height in pixels: the bound images are loaded or stored within.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

package com.taobao.taopai.container.edit.base;

/** A module's panel size in pixels. */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

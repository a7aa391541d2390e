package com.taobao.taopai.common;

/**
 * Options of a plain image load: a placeholder and the size to decode to (none: the view's size).
 */
public class Options {

    public int placeholderResId;
    public ImageSize decodeImageSize;

    public static class ImageSize {
        public final int width;
        public final int height;

        /** A square of side size. */
        public ImageSize(int size) {
            this.width = size;
            this.height = size;
        }
    }
}

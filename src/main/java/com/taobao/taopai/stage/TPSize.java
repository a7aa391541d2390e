/*
 * Immutable width and height pair with value equality, printed as "WxH", for example "720x1280".
 */
package com.taobao.taopai.stage;

public class TPSize {

    private final int mWidth;
    private final int mHeight;

    public TPSize(final int width, final int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;

        if (this == o) {
            return true;
        }

        return o instanceof TPSize && mWidth == ((TPSize) o).mWidth && mHeight == ((TPSize) o).mHeight;

    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes. For example, 720x1280 gives 31 * 720 + 1280 = 23600.
        return 31 * mWidth + mHeight;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}

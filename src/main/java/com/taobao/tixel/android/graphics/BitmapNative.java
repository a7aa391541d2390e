/*
 * Wraps native routines that read a Bitmap's layout into an int array, expose its pixel memory as
 * a ByteBuffer, release it, and copy rows from a buffer into it. Each public method checks its
 * arguments in Java before calling native code. getInfo or lockPixels fill the info array, and the
 * four getters then read width, height, stride and format from slots 0 to 3.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.Objects;

public class BitmapNative {

    private static native int nCopyPixelsFromBufferByLine(Bitmap bitmap, ByteBuffer buffer, int y,
        int height, int pitch);

    private static native int nGetInfo(Bitmap bitmap, int[] info);

    private static native ByteBuffer nLockPixels(Bitmap bitmap, int[] info);

    private static native int nUnlockPixels(Bitmap bitmap);

    public static int copyPixelsFromBufferByLine(Bitmap bitmap, ByteBuffer buffer, int y, int height, int pitch) {
        // Only ARGB_8888 bitmaps are accepted, so a bitmap in any other config throws before
        // native code sees it.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new UnsupportedOperationException();
        }
        return nCopyPixelsFromBufferByLine(bitmap, buffer, y, height, pitch);
    }

    public static int getInfo(Bitmap bitmap, int[] info) {
        Objects.requireNonNull(bitmap);
        Objects.requireNonNull(info);

        // An array of length 4 or less is rejected, so info must hold at least five ints even
        // though the getters read only the first four.
        if (info.length <= 4) {
            throw new IndexOutOfBoundsException();
        }

        return nGetInfo(bitmap, info);
    }

    public static ByteBuffer lockPixels(Bitmap bitmap, int[] info) {
        Objects.requireNonNull(bitmap);

        // Unlike getInfo, info may be null here; the length check is then skipped and null goes to
        // native code.
        if (null != info && info.length <= 4) {
            throw new IndexOutOfBoundsException();
        }

        return nLockPixels(bitmap, info);
    }

    public static int unlockPixels(Bitmap bitmap) {
        Objects.requireNonNull(bitmap);

        return nUnlockPixels(bitmap);
    }

    public static int getFormat(int[] info) {
        return info[3];
    }

    public static int getHeight(int[] info) {
        return info[1];
    }

    public static int getStride(int[] info) {
        return info[2];
    }

    public static int getWidth(int[] info) {
        return info[0];
    }
}

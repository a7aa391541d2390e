package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

/**
 * The bitmaps handed between the album's pages in memory: the camera's capture (for the clip page)
 * and the clipped picture (for the edit page).
 */
public class Runtime {

    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static void setCaptureBitmap(Bitmap bitmap) {
        sCaptureBitmap = bitmap;
    }

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static void setClipBitmap(Bitmap bitmap) {
        sClipBitmap = bitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    /** Forgets the clipped picture and frees it. */
    public static void recycleClip() {
        Bitmap bitmap = sClipBitmap;
        sClipBitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

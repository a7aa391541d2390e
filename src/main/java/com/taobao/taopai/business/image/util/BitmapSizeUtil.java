package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taobao.taopai.business.image.external.BitmapSize;

/**
 * The bounds of the image flow's bitmaps: the screen's size in pixels, short side as width.
 */
public class BitmapSizeUtil {

    /** The largest size a stored (cropped or edited) image keeps. */
    public static BitmapSize getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return new BitmapSize(shortSide, longSide);
    }

    /** The size images are loaded at for showing and editing. */
    public static BitmapSize getLoadedBitmapSize(Context context) {
        return getSize(context);
    }
}

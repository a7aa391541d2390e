package com.quanoto.base.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Sizes of resources. */
public final class ResSizeUtil {
    private ResSizeUtil() {
    }

    /** The drawable's intrinsic {width, height} in pixels; {0, 0} for none. */
    public static int[] getDrawableSize(Resources resources, int resId) {
        Drawable drawable = resId == 0 ? null : resources.getDrawable(resId);
        if (drawable == null) {
            return new int[]{0, 0};
        }
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }
}

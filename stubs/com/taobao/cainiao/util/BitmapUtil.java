// Stand-in for the Cainiao logistics SDK's bitmap helper: the server's pictures are drawn for a 3x screen,
// and are scaled to this screen's density.
package com.taobao.cainiao.util;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap getDensityBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return bitmap;
        }
        float scale = context.getResources().getDisplayMetrics().density / 3f;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

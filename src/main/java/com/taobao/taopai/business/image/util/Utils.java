package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Helpers of the image pages.
 */
public class Utils {

    /** The pixels for a length in dp on the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of the file asks for. */
    public static int readExifInterface(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}

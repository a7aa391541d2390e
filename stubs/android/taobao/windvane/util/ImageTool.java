/*
 * Stand-in for the WindVane SDK's image helper (android.taobao.windvane.util.ImageTool): only the
 * member the app calls.
 */
package android.taobao.windvane.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageTool {

    /**
     * The image file decoded at the smallest power-of-two reduction whose longer side is at most
     * maxLength; null when the file is no image.
     */
    public static Bitmap readZoomImage(String path, int maxLength) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (maxLength > 0 && Math.max(options.outWidth, options.outHeight) / sampleSize > maxLength) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

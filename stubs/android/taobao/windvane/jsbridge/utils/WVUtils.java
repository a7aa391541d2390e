/*
 * Stand-in for the WindVane SDK's bridge utilities (android.taobao.windvane.jsbridge.utils.WVUtils):
 * only the member the app calls.
 */
package android.taobao.windvane.jsbridge.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class WVUtils {

    /** The bitmap's JPEG bytes as base64 without line breaks; null without a bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

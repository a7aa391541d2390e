/*
 * Maps Android Bitmap configurations to integer pixel-format codes, either from a bitmap's own
 * config or from a config given directly.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BitmapSupport {
    static {
        ReportUtil.addClassCallTime(-959551116);
    }

    public static int getPixelFormat(Bitmap bitmap) {
        return toPixelFormat(bitmap.getConfig());
    }

    public static int toPixelFormat(Bitmap.Config config) {
        // Switching on a null config throws NullPointerException, and Bitmap.getConfig can return
        // null; configs not listed here, such as HARDWARE, fall through to 34.
        switch (config) {
            case ARGB_8888:
                return 1;

            case ARGB_4444:
                return 7;

            case RGB_565:
                return 4;

            case ALPHA_8:
                return 8;

            case RGBA_F16:
                return 22;

            default:
                return 34;
        }
    }
}

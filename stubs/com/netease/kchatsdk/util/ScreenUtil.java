// Stand-in for the NetEase chat SDK's screen metrics (com.netease.kchatsdk.util.ScreenUtil), filled
// from the display by SdkManager.init.
package com.netease.kchatsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }
}

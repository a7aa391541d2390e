// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.view;

import android.graphics.Point;
import android.util.DisplayMetrics;

public final class Display {

    private Display() {
    }

    public static void getRealSize(android.view.Display display, Point outSize) {
        if (display != null) {
            display.getRealSize(outSize);
        }
    }

    public static void getRealMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        if (display != null) {
            display.getRealMetrics(outMetrics);
        }
    }

    public static void getMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        if (display != null) {
            display.getMetrics(outMetrics);
        }
    }
}

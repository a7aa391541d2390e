// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.graphics), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.graphics;

/** Orientation arithmetic in degrees (0, 90, 180, 270). */
public final class OrientationSupport {

    private OrientationSupport() {
    }

    public static int rotate(int orientation, int rotation) {
        return ((orientation + rotation) % 360 + 360) % 360;
    }

    public static boolean shouldSwapWidthAndHeight(int orientation) {
        return orientation % 180 != 0;
    }
}

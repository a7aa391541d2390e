// Stand-in for the template-view helper of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.vfw.util). Only its debug switch: whether template views are drawn
// with a watermark. Off unless a page turns it on.
package com.alibaba.android.ultron.vfw.util;

public class DXViewUtils {

    public static boolean sUseWatermark = false;

    private DXViewUtils() {
    }
}

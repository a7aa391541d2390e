// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it reads the Android value it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public final class Rect {

    private Rect() {
    }

    public static int width(android.graphics.Rect rect) {
        return rect == null ? 0 : rect.width();
    }

    public static int height(android.graphics.Rect rect) {
        return rect == null ? 0 : rect.height();
    }
}

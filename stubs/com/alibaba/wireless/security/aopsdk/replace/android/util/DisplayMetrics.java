// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it reads the Android value it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.util;

public final class DisplayMetrics {

    private DisplayMetrics() {
    }

    public static int getwidthPixels(android.util.DisplayMetrics metrics) {
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getheightPixels(android.util.DisplayMetrics metrics) {
        return metrics == null ? 0 : metrics.heightPixels;
    }
}

// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it reads the field of the Point it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public final class Point {

    private Point() {
    }

    public static int getx(android.graphics.Point point) {
        return point.x;
    }

    public static int gety(android.graphics.Point point) {
        return point.y;
    }
}

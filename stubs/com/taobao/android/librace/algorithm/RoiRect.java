// Stand-in for the Race media engine's region-of-interest record: the five values Roi.addRoiRect
// is given, kept as they are.
package com.taobao.android.librace.algorithm;

public class RoiRect {
    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;

    public RoiRect(float a, float b, float c, float d, float e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}

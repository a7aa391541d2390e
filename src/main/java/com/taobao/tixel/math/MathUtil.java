/*
 * Small integer alignment and angle conversion helpers.
 */
package com.taobao.tixel.math;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MathUtil
{
    static {
        ReportUtil.addClassCallTime(1155329177);
    }

    static public int align2(int x, int a)
    {
        // Rounds x up to a multiple of a, where a must be a power of two. For example, align2(13,
        // 8) computes (13 + 7) & ~7 = 20 & ~7 = 16.
        return (x + a - 1) & ~(a - 1);
    }

    static public float radiansToDegrees(float radian)
    {
        return (float) (180 * (radian / Math.PI));
    }
}

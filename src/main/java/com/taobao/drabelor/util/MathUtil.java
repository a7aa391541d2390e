/*
 * Small integer and float helpers for rounding, alignment and near-equality.
 */
package com.taobao.drabelor.util;

public class MathUtil {

  public static int divRound(int n, int d) {
    return ((n + (d / 2)) / d);
  }

  public static int align2(int value, int alignment) {
    final int mask = alignment - 1;
    // Alignment must be a power of two: 13 aligned to 8 gives 16.
    return (value + mask) & ~mask;
  }

  public static boolean isFloatEqual(float f1, float f2) {
    return Math.abs(f1 - f2) < 0.0000001;
  }

}

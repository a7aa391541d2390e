/*
 * Int array search: indexOf returns the first matching position or -1, and contains just checks
 * that result is non-negative.
 */
package com.taobao.drabelor.utils;

public class ArrayUtils {
    public static int indexOf(int[] target, final int value) {
        for (int i = 0; i < target.length; ++i) {
            if (value == target[i]) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(int[] arr, int key) {
        return indexOf(arr, key) >= 0;
    }
}

/*
 * Linear-search helpers over int arrays and object arrays.
 */
package com.taobao.drabelor.util;

public class ArrayUtil {

  /**
   * An empty targets list yields false, because the loop never runs.
   */
  public static boolean containsAny(int[] values, int... targets) {
    for (int target : targets) {
      if (contains(values, target)) {
        return true;
      }
    }
    return false;
  }

  public static int indexOf(int[] target, final int value) {
    for (int i = 0; i < target.length; ++i) {
      if (value == target[i]) {
        return i;
      }
    }
    return -1;
  }

  public static <T> int indexOfByIdentity(T[] arr, T target) {
    for (int i = 0; i < arr.length; i++) {
      // This compares references, not equals(), so a null target matches the first null element.
      if (target == arr[i]) {
        return i;
      }
    }
    return -1;
  }

  public static boolean contains(int[] arr, int key) {
    for (int a : arr) {
      if (a == key) {
        return true;
      }
    }
    return false;
  }

}

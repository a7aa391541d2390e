/*
 * Reports true on every call, whatever platform level the device runs.
 */
package com.taobao.drabelor.util;

public class Utils {

  public static boolean isLollipop() {
    return true;
  }

}

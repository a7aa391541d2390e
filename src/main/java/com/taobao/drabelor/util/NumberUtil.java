/*
 * Parses a float, with a fallback for null or malformed text, and tests whether a float has no
 * fractional part.
 */
package com.taobao.drabelor.util;

public class NumberUtil {

  public static float parseFloat(String text, float defaultValue) {
    try {
      return Float.parseFloat(text);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static boolean isIntegerValue(float value) {
    return Math.floor(value) == value;
  }

}

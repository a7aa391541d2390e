/*
 * Converts arbitrary objects to strings or longs, falling back to a default supplied by the
 * caller.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SafeUtils {

  static {
    ReportUtil.addClassCallTime(547697854);
  }

  private SafeUtils() {
  }

  public static String getSafeString(Object obj, String defValue) {
    if (obj instanceof String) {
      return (String) obj;
    }
    if (obj != null) {
      return obj.toString();
    } else {
      return defValue;
    }
  }

  /**
   * Values that are not Long go through their string form and Long.parseLong, so "42" gives 42.
   * Null parses the default's own text, and text that cannot be parsed, such as "4.2", is
   * swallowed and returns defValue.
   */
  public static long getSafeLong(Object obj, long defValue) {
    long value = defValue;
    if (obj instanceof Long) {
      return (long) obj;
    } else {
      try {
        String s = getSafeString(obj, String.valueOf(defValue));
        if (!TextUtils.isEmpty(s)) {
          value = Long.parseLong(s);
        }
      } catch (Exception ignore) {
      }
    }

    return value;
  }

}

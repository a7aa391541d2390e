/*
 * Stores a visible-area ratio for each page name, optionally joined with a tag, in a concurrent
 * map. Reads return 1 as the default when nothing was stored. Setters check the page name and the
 * ratio before writing, while getters do no checking.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录可视面积比率
 * <p>
 * 比如Activity/Fragment/SubViewonScreen 比较一下
 */
public class PageCalculateThreshold {

  static {
    ReportUtil.addClassCallTime(-1350143841);
  }

  /**
   * The key is pageName alone, or pageName + "_" + tag, so ("Home", "sub") and ("Home_sub", null)
   * share one entry.
   */
  private static Map<String, Float> sData = new ConcurrentHashMap<>();

  /**
   * @param pageName activity or fragment
   * @param tag      SubViewonScreen or others
   * @param percent  [0,1]
   */
  public static void setPageVisiblePercent(String pageName, String tag, float percent) {
    // Runs before the tag is appended, so it checks the bare page name. An empty name, or a value
    // outside [0,1] such as 1.2, throws IllegalArgumentException.
    check(pageName, percent);
    if (tag != null) {
      pageName = pageName + "_" + tag;
    }
    sData.put(pageName, percent);
  }

  public static void setPageVisiblePercent(String pageName, float percent) {
    setPageVisiblePercent(pageName, null, percent);
  }

  public static float getPageVisiblePercent(String pageName, String tag) {
    if (tag != null) {
      pageName = pageName + "_" + tag;
    }
    Float ret = sData.get(pageName);
    // Pages with no stored entry read as 1F.
    return ret == null ? 1F : ret;
  }

  public static float getPageVisiblePercent(String pageName) {
    return getPageVisiblePercent(pageName, null);
  }

  private static void check(String pageName, float percent) {
    if (TextUtils.isEmpty(pageName)) {
      throw new IllegalArgumentException("pageName must not null");
    }
    if (percent > 1 || percent < 0) {
      throw new IllegalArgumentException("percent must in [0,1]");
    }
  }
}

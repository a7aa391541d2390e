/*
 * Keeps a static list of page names and answers whether a given page is in it. Empty or null names
 * are never added and never match.
 */
package com.taobao.monitor.impl.common.config;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于判断是否在采样范围之内
 */
public class SamplingConfig {

  static {
    ReportUtil.addClassCallTime(679780537);
  }

  /**
   * Duplicates are kept, and entries leave the list only through clear().
   */
  private static final List<String> S_PAGES = new ArrayList<>();

  public static void setSamplingPage(String page) {
    if (!TextUtils.isEmpty(page)) {
      S_PAGES.add(page);
    }
  }

  public static void clear() {
    S_PAGES.clear();
  }

  public static boolean inPage(String page) {
    return !TextUtils.isEmpty(page) && S_PAGES.contains(page);
  }

}

/*
 * Provides an init entry point with an empty body; the static init flag starts false and nothing
 * here changes it.
 */
package com.taobao.android.performances.launch;

import android.app.Application;

import java.util.HashMap;

public class InitTraceLog {

  private static boolean init = false;

  /**
   * 初始化
   */
  public static void init(final Application application, final HashMap<String, Object> params) {
  }
}

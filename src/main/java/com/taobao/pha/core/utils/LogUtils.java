/*
 * Decides whether library log messages are emitted and where they go. Each method first asks
 * loggable(), and then forwards to the global ILogHandler only when SHOW_LOG_EXTERNAL is also set;
 * the warning and error variants also write to Logcat. Debug and info messages never reach Logcat,
 * so they are dropped when no handler is registered or SHOW_LOG_EXTERNAL is off.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;

public class LogUtils {
  /**
   * Consulted only in a non-debug build with no log handler registered, because a registered
   * handler's own loggable() answer takes precedence over this flag.
   */
  public static boolean SHOW_LOG = false;

  // 控制外部的日志
  public static boolean SHOW_LOG_EXTERNAL = false;

  /**
   * A debuggable APK always logs, whatever the handler or the flags say.
   */
  private static boolean loggable() {
    if (CommonUtils.isApkDebug()) {
      return true;
    }

    ILogHandler logHandler = PHAGlobal.instance().logHandler();
    if (logHandler != null) {
      return logHandler.loggable();
    }

    return SHOW_LOG;
  }

  private static final String PHA_TAG = "pha_android";

  public static void logd(String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logd(message);
      }
    }
  }

  public static void logi(String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logi(message);
      }
    }
  }

  public static void logw(String msg) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logw(msg);
      }
      // Logcat output uses the fixed tag and depends only on loggable(), not on whether a handler
      // exists.
      Log.w(PHA_TAG, msg);
    }
  }

  public static void loge(String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.loge(message);
      }
      Log.e(PHA_TAG, message);
    }
  }

  public static void logd(String tag, String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logi(TextUtils.isEmpty(tag) ? PHA_TAG : tag, message);
      }

      if (TextUtils.isEmpty(tag)) {
        tag = PHA_TAG;
      }
    }
  }

  public static void logi(String tag, String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logi(TextUtils.isEmpty(tag) ? PHA_TAG : tag, message);
      }

      if (TextUtils.isEmpty(tag)) {
        tag = PHA_TAG;
      }
    }
  }

  /**
   * A null or empty tag falls back to PHA_TAG for both the handler and Logcat, so loge("", "x")
   * logs under "pha_android".
   */
  public static void loge(String tag, String message) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.loge(TextUtils.isEmpty(tag) ? PHA_TAG : tag, message);
      }

      if (TextUtils.isEmpty(tag)) {
        tag = PHA_TAG;
      }
      Log.e(tag, message);
    }
  }

  public static void logw(String tag, String msg) {
    if (loggable()) {
      ILogHandler logHandler = PHAGlobal.instance().logHandler();
      if ((logHandler != null) && SHOW_LOG_EXTERNAL) {
        logHandler.logw(TextUtils.isEmpty(tag) ? PHA_TAG : tag, msg);
      }

      if (TextUtils.isEmpty(tag)) {
        tag = PHA_TAG;
      }
      Log.w(tag, msg);
    }
  }

}

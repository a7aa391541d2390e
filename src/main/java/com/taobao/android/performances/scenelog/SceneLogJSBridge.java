/*
 * WindVane plugin that holds the shared SceneLogger, yet its execute returns true for any action
 * without using params, the callback or the logger.
 */
package com.taobao.android.performances.scenelog;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * 场景事件录制
 */
public class SceneLogJSBridge extends WVApiPlugin {

  private static final SceneLogger sLogger = SceneLogger.Holder.LOGGER;

  @Override
  public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
    return true;
  }

}

/*
 * WindVane JS bridge plugin whose execute returns true for any action without reading params or
 * using the callback.
 */
package com.taobao.android.performances.eventlog.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.Keep;

@Keep
public class TraceLogJSBridge extends WVApiPlugin {
  @Override
  public boolean execute(final String action, final String params, final WVCallBackContext callback) {
    return true;
  }
}

/*
 * Answers the page with a single countDownHeight value: the status bar extra height plus 187
 * pixels converted to dp, sent back through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DensityUtils;
import app.util.StatusBarHelper;

import net.melsatia.ContextJsonCallback;

public class JsObserverCountDownHeightInLive implements JsObserver {

  @Override
  public void onEvent(Context context, int callbackId, JSONObject params,
      ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
    JSONObject responseObject = new JSONObject();
    // Only 187 goes through pxToDp; getExtraHeight is added unchanged, so the sum is in whatever
    // unit that method returns.
    responseObject.put("countDownHeight", StatusBarHelper.getExtraHeight() + DensityUtils.pxToDp(187));
    jsonCallback.onCallback(context, callbackId, responseObject);
  }

  @Override
  public String getJsMethod() {
    return "countDownHeightInLive";
  }
}

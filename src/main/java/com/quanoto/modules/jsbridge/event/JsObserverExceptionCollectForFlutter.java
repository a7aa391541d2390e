/*
 * Forwards an error report from a Flutter page to ErrorReporter. The whole parameter object
 * becomes the message of a new Exception and is also passed as data. The page then gets an empty
 * JSON object back.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.flutter2.ErrorReporter;
import app.util.ActivityStack;

import net.melsatia.ContextJsonCallback;

/**
 * flutter收集异常
 */
public class JsObserverExceptionCollectForFlutter implements JsObserver{

  @Override
  public void onEvent(Context context, int callbackId, JSONObject params,
      ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
      // Without flutterPageName, the current activity's statistic page type is used instead. This
      // needs the top activity to be a BaseActivity; otherwise the cast throws a
      // ClassCastException.
      String locationName = params.containsKey("flutterPageName") ?
          params.getString("flutterPageName") :
          ((BaseActivity) ActivityStack.getCurrentActivity())
              .getStatisticPageType();
      String alarmLocation = params.containsKey("alarmLocation") ?
          params.getString("alarmLocation") :
          "";
    ErrorReporter.report(locationName, alarmLocation,
        new Exception(params.toJSONString()), params);
    jsonCallback.onCallback(context,callbackId,new JSONObject());
  }

  @Override public String getJsMethod() {
    return "exceptionCollectForFlutter";
  }
}

/*
 * Tells the page whether the app holds the READ_CONTACTS permission. It replies once through the
 * callback, with status 1 when the permission is granted and 0 otherwise, and ignores the request
 * parameters.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.permission3.PermissionHelper;

import net.melsatia.ContextJsonCallback;

public class JsObserverContactAuthStatus implements JsObserver {

  @Override
  public void onEvent(Context context, int callbackId, JSONObject params,
      ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
    boolean permission = PermissionHelper.hasPermissions(context, "android.permission.READ_CONTACTS");
    JSONObject responseObject = new JSONObject();
    // The flag is sent as an integer rather than a boolean, e.g. {"status":1}.
    responseObject.put("status", permission ? 1 : 0);
    jsonCallback.onCallback(context, callbackId, responseObject);
  }

  @Override
  public String getJsMethod() {
    return "contactAuthStatus";
  }
}

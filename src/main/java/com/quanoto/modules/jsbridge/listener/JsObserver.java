/*
 * Contract for a JavaScript-bridge handler: it names the one bridge method it answers and handles
 * each call, replying through the given callback.
 */
package com.quanoto.modules.jsbridge.listener;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;

import net.melsatia.ContextJsonCallback;

public interface JsObserver extends NotProguard {

    String getJsMethod();

    void onEvent(Context context, int requestCode, JSONObject arg, ContextJsonCallback callback) throws JSONException, NumberFormatException;

}

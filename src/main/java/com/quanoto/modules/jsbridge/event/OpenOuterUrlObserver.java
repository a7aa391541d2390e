/*
 * Answers the JS "canOpenOuterUrl" query by checking whether any installed activity can view the
 * "openurl" URL; it never launches that activity. The reply is {"result": true} or {"result":
 * false}.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class OpenOuterUrlObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final String outerOpenUrl = data.getString("openurl");

        final JSONObject returnData = new JSONObject();

        // An empty or missing URL answers false without querying the package manager.
        if (TextUtils.isEmpty(outerOpenUrl)) {
            returnData.put("result", false);

            callback.onCallback(context, requestCode, returnData);
        } else {
            final Intent outerIntent = new Intent(Intent.ACTION_VIEW);
            outerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            outerIntent.setData(Uri.parse(outerOpenUrl));

            // resolveActivity returns null when no activity can handle the VIEW intent, and that
            // null gives false.
            returnData.put("result", outerIntent.resolveActivity(context.getPackageManager()) != null);
            callback.onCallback(context, requestCode, returnData);
        }
    }

    @Override
    public String getJsMethod() {
        return "canOpenOuterUrl";
    }
}

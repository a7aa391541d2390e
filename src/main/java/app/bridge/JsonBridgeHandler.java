/*
 * Declares a view that handles a named native action, given a host context, a callback id and JSON
 * parameters.
 */
package app.bridge;

import android.content.Context;

import account.BaseView;

import com.alibaba.fastjson.JSONObject;

public interface JsonBridgeHandler extends BaseView {
    void handleNativeCall(Context host, String action, String callbackId, JSONObject parms);
}

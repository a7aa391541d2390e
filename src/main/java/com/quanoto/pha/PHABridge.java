/*
 * Receives WindVane JS bridge calls named module_command and hands them to JSBridgeHandlerRegistry
 * with the plugin's context and web view. The dispatch callback maps a handler's result to the
 * WindVane callback, either as data, as an empty success, or as an error wrapped in JSON, and
 * reports the call through reportJsApi.
 */
package com.quanoto.pha;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.utils.CommonUtils;

import pha.bridge.JSBridgeHandlerRegistry;

class PHABridge extends WVApiPlugin {

    @Override
    public boolean execute(final String funcName, String params, final WVCallBackContext callback) {
        // Calls that arrive after the hosting tab container's activity has finished are rejected
        // rather than dispatched.
        boolean isActivityFinished = false;
        IPHAContainer container = CommonUtils.getTabContainer(getContext());
        if (container != null) {
            isActivityFinished = container.isActivityFinished();
        }
        if (!TextUtils.isEmpty(funcName) && !isActivityFinished) {
            // Only names that split into exactly two parts are dispatched, e.g. "user_getInfo"
            // gives module user and command getInfo; "a_b_c" returns false without calling back.
            final String[] func = funcName.split("_");
            if (func != null && func.length == 2) {
                String module = func[0];
                String cmd = func[1];
                // dispatch module and command
                JSBridgeHandlerRegistry.dispatch(getContext(), mWebView, module, cmd, params, new IDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            // An empty data string yields a plain success with no payload.
                            if (!TextUtils.isEmpty(data)) {
                                callback.success(data);
                            } else {
                                callback.success();
                            }
                            CommonUtils.reportJsApi(getContext(), module + "." + cmd, params, null);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (callback != null) {
                            // The failure text is wrapped as {"message": message}.
                            JSONObject tip = new JSONObject();
                            tip.put("message", message);
                            callback.error(tip.toJSONString());
                        }
                        CommonUtils.reportJsApi(getContext(), module + "." + cmd, params, message);
                    }
                });
                // True tells WindVane the call is handled; the answer arrives later through the
                // callback.
                return true;
            }
        }  else {
            if (callback != null) {
                // Reached only for an empty name or a finished activity, and reports a parameter
                // error.
                callback.error(WVResult.RET_PARAM_ERR);
            }
        }

        return false;
    }

    public PHABridge() {}
}

/*
 * Answers a bridge call by observing the config value named by the request's "configNameSpace" and
 * "configKey" and replying with {"result": value}. The reply is built and sent on the task
 * executor rather than inside the config listener. It is sent each time that listener runs, so one
 * call can produce more than one callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.config.ConfigService;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetOrangeKeyValueConfig implements JsObserver {
    @Override
    public void onEvent(Context context, int callbackId, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        final String nameSpace = jsonObject.getString("configNameSpace");
        final String configKey = jsonObject.getString("configKey");
        ConfigService service = ServiceRegistry.getService(ConfigService.class);
        // The key comes before the namespace in this call's argument order.
        service.observeConfigGroup(configKey, nameSpace, String.class, (String value) -> {
            TaskExecutor.getInstance().post(() -> {
                final JSONObject res = new JSONObject();
                res.put("result", value);
                jsonCallback.onCallback(context, callbackId, res);
            });
        });
    }

    @Override
    public String getJsMethod() {
        return "getOrangeKeyValueConfig";
    }
}

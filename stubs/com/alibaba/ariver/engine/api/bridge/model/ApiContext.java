// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class ApiContext {

    private final Activity activity;
    private final Context appContext;
    private final String appId;
    private final String pluginId;

    public ApiContext(Activity activity, Context appContext, String appId, String pluginId) {
        this.activity = activity;
        this.appContext = appContext;
        this.appId = appId;
        this.pluginId = pluginId;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppId() {
        return appId;
    }

    public String getPluginId() {
        return pluginId;
    }

    /** No render page runs in this build, so an event has no one to reach. */
    public void sendEvent(String eventName, JSONObject data, SendToRenderCallback callback) {
    }
}

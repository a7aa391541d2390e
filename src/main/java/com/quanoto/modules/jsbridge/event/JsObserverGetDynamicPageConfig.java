/*
 * Answers "getDynamicPageConfig". Given a utPageName, it asks DynamicConfigManager for a saved
 * dynamic package and replies with {"filePath": ...} when one exists. It replies with an empty
 * object when the name is empty or no package comes back.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import app.patch.PatchSaveCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.dynamic.config.DynamicConfigManager;
import com.quanoto.dynamic.download.DynamicPatchSaveInfo;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

// 查询当前页面是否命中动态化，命中则返回动态包地址，未命中则返回空对象
public class JsObserverGetDynamicPageConfig implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getDynamicPageConfig";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With no callback there is nowhere to reply, so no fetch is started.
        if (callback == null) {
            return;
        }
        String utPageName = params.getString("utPageName");
        final JSONObject config = new JSONObject();
        if (TextUtils.isEmpty(utPageName)) {
            callback.onCallback(context, callbackId, config);
            return;
        }
        // config and callback are captured by the anonymous callback. The reply is sent from
        // onResult whenever fetchPatch delivers, which may be after onEvent has returned.
        DynamicConfigManager.getInstance().fetchPatch(utPageName, new PatchSaveCallback() {
            @Override
            public void onResult(DynamicPatchSaveInfo info) {
                // A null info means no package was found, and config stays empty.
                if (info != null) {
                    config.put("filePath", info.getFilePath());
                }
                callback.onCallback(context, callbackId, config);
            }
        });
    }
}

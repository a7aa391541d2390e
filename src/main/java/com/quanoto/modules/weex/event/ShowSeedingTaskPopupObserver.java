/*
 * Handles showSeedingTaskPopup. When a non-blank taskPopUp param is present, it creates a popup
 * from the SeedingTaskService found in ServiceRegistry, shows it with the full params as JSON, and
 * relays the popup's result back to the page.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import shared.app.base.service.seeding.SeedingTaskPopup;
import shared.app.base.service.seeding.SeedingTaskService;
import com.quanoto.base.util.StringUtils;
import net.melsatia.ContextJsonCallback;

public class ShowSeedingTaskPopupObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1335141141);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Null params or a blank taskPopUp return early, and the callback is never called.
        if (params == null) {
            return;
        }
        String taskPopUp = params.getString("taskPopUp");
        if (StringUtils.isBlank(taskPopUp)) {
            return;
        }

        SeedingTaskPopup popup = ServiceRegistry.getService(SeedingTaskService.class).createPopup();
        // The listener is attached before show(), so each result the popup reports is forwarded
        // through the bridge callback with the original callbackId.
        popup.setListener(new SeedingTaskPopup.Listener() {
            @Override
            public void onResult(JSONObject result) {
                callback.onCallback(context, callbackId, result);
            }
        });
        // The whole params object is serialized here, not just the taskPopUp value.
        popup.show(params.toJSONString());
    }

    @Override
    public String getJsMethod() {
        return "showSeedingTaskPopup";
    }
}

/*
 * Relays a coupon lookup from the page to native listeners: it posts an event carrying the
 * request's "schemeId" on the default EventBus, then echoes the request back to the caller. The
 * event's opt type is the current hot-key count from the search view service, so subscribers
 * receive both values together.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.search.SearchHotKeyView;

import app.util.StringHelper;

import de.greenrobot.event.EventBus;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetSearchCoupon implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsObject, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            String schemeId;
            // A missing or blank "schemeId" ends the call with no event and no callback.
            if (jsObject.containsKey("schemeId")) {
                schemeId = jsObject.getString("schemeId");
                if (StringHelper.isBlank(schemeId)) {
                    return;
                }
            } else {
                return;
            }
            // An empty anonymous subclass supplies the event instance.
            BaseEvent event = new BaseEvent() {
            };
            event.setOptType(ServiceRegistry.getService(SearchHotKeyView.class).getHotKeyCount());
            event.setEvent(schemeId);
            EventBus.getDefault().post(event);
            callback.onCallback(context, id, jsObject);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "getSearchCoupon";
    }
}

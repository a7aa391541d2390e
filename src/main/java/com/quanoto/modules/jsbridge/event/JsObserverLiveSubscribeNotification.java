/*
 * Relays a live-room subscription change from the page to native code by posting a
 * LiveSubscribeModel on the default greenrobot EventBus. Subscribers of that event type receive
 * it, and nothing is sent back through jsCallback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.live.play.model.LiveSubscribeModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

public class JsObserverLiveSubscribeNotification implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-848522641);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // Both "roomId" and "subscribe" must be present, or the call is dropped silently. data is
        // used without a null check.
        if (data.containsKey("roomId") && data.containsKey("subscribe")) {
            // roomId is read as a long and subscribe as an Integer, both through fastjson's type
            // conversion.
            LiveSubscribeModel model = new LiveSubscribeModel(data.getLong("roomId"), data.getInteger("subscribe"));
            EventBus.getDefault().post(model);
        }
    }

    @Override
    public String getJsMethod() {
        return "liveSubscribeNotification";
    }

}

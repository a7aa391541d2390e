/*
 * Routes a publish action from the page to the image or video publish manager, chosen by the
 * numeric "type" parameter. It then records a publish-start tracking event with a type label, the
 * action and any error message. No reply is sent through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.like.publish.LikeVideoPublishManager;
import com.quanoto.modules.seeding.likepublishhelper.LikePublishManager;

import app.publish.track.LikePublishTracker;

import net.melsatia.ContextJsonCallback;

/**
 * 发布操作
 */
public class JsObserverBridgePubPagePublish implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String errorCode = null;
        String type = "unknown";
        String action = "unknown";

        try {
            // getIntValue yields 0 for a missing key. That matches neither branch, so nothing is
            // dispatched, and tracking still records type "unknown".
            int typeCode = params.getIntValue("type");
            action = params.getString("action");
            if (typeCode == 2) {
                type = "image";
                LikePublishManager.getInstance().dispatchAction(params);
            } else if (typeCode == 1) {
                type = "video";
                LikeVideoPublishManager.Companion.getInstance().handleAction(params);
            }
        } catch (Exception e) {
            errorCode = e.getMessage();
            e.printStackTrace();
        }
        LikePublishTracker.trackPublishStart(type, action, errorCode);
    }

    @Override
    public String getJsMethod() {
        return "bridgePubPagePublish";
    }
}

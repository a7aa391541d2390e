package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StringHelper;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * JsEvent: liveComponentsCommand
 */
public class JsObserverLiveCompoObserver implements JsObserver {

    private JsEventMarker liveCompoCallBack;

    /**
     * The marker argument is not stored.
     */
    public JsObserverLiveCompoObserver(JsEventMarker marker) {
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject jsonObject,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getIntValue gives 0 when commandType is missing, so a missing value takes case 0.
        int commandType = jsonObject.getIntValue("commandType");
        // A missing jumpUrl becomes "", which command 2 treats as no URL.
        String jumpUrl = jsonObject.containsKey("jumpUrl") ? jsonObject.getString("jumpUrl") : "";
        // Unboxing getInteger means a missing jumpType throws NullPointerException before the
        // switch runs.
        int jumpType = jsonObject.getInteger("jumpType");
        // liveCompoCallBack is never set, so these commands end in a NullPointerException
        switch (commandType) {
            case 0:
                throw null;
            case 1:
                throw null;
            case 2:
                    if (StringHelper.isNotEmpty(jumpUrl)) {
                        switch (jumpType) {
                            case 0:
                                throw null;
                            default:
                                throw null;
                        }
                    } else {
                        // Command 2 with an empty URL replies with a failure.
                        if (null != callback) {
                            callback.onCallback(context, messageId,
                                    JsResponses.failResult("jump url is null"));
                        }
                    }
                    break;
            default:
                // Commands other than 0 to 2 reply "jump type is not support".
                if (null != callback) {
                    callback.onCallback(context, messageId,
                    JsResponses.failResult("jump type is not support"));
                }
                break;
        }
    }

    @Override
    public String getJsMethod() {
        return "liveComponentsCommand";
    }
}

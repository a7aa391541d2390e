package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StringHelper;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

import lib.common.app.web.LiveCompoController;
import lib.common.app.webview.container.WebContainer;

/**
 * JsEvent: liveComponentsCommand
 */
public class JsObserverLiveCompoObserver implements JsObserver {

    private JsEventMarker liveCompoCallBack;

    /**
     * The marker is the component container (a LiveCompoController and WebContainer) that the
     * commands drive.
     */
    public JsObserverLiveCompoObserver(JsEventMarker marker) {
        this.liveCompoCallBack = marker;
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject jsonObject,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getIntValue gives 0 when commandType is missing, so a missing value takes case 0.
        int commandType = jsonObject.getIntValue("commandType");
        // A missing jumpUrl becomes "", which command 2 treats as no URL.
        String jumpUrl = jsonObject.containsKey("jumpUrl") ? jsonObject.getString("jumpUrl") : "";
        // getIntValue gives 0 when jumpType is missing, so commands that do not need it still
        // run.
        int jumpType = jsonObject.getIntValue("jumpType");
        // 0: the page is ready to be shown; 1: it asks to be closed; 2: it opens a link, as a page
        // (jump type 0) or as a bottom sheet
        switch (commandType) {
            case 0:
                ((LiveCompoController) liveCompoCallBack).readyLiveCompo();
                break;
            case 1:
                ((LiveCompoController) liveCompoCallBack).closeLiveCompo();
                break;
            case 2:
                    if (StringHelper.isNotEmpty(jumpUrl)) {
                        switch (jumpType) {
                            case 0:
                                ((WebContainer) liveCompoCallBack).startActivity(jumpUrl);
                                break;
                            default:
                                ((WebContainer) liveCompoCallBack).startActivityByDialog(jumpUrl);
                                break;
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

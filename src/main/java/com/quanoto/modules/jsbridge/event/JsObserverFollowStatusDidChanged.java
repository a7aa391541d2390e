/*
 * Relays a follow or unfollow notice from the page by posting a WeexMessage on the default
 * EventBus, with the parameter JSON as a string in mObj. The message is posted only when both
 * likeUserId and followStatus are present. No reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.weex.event.WeexMessage;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

/**
 * 关注 取消关注了
 */
public class JsObserverFollowStatusDidChanged implements JsObserver {
    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        if(params.containsKey("likeUserId") && params.containsKey("followStatus")){
            params.put("likeUserId",params.get("likeUserId"));
            WeexMessage weexMessage = new WeexMessage();
            weexMessage.mObj = params.toString();
            EventBus.getDefault().post(weexMessage);
        }
    }

    @Override
    public String getJsMethod() {
        return "followStatusDidChanged";
    }
}

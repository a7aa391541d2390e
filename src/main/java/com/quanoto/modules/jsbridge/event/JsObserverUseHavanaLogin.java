/*
 * Answers the useHavanaLogin call with {"result": true} whenever a callback is given, and does
 * nothing otherwise. The arguments are not read.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

/**
 * 告知H5使用Havana登陆
 */
public class JsObserverUseHavanaLogin implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject,ContextJsonCallback callback) {
        if (callback != null) {
            JSONObject response = new JSONObject();
            response.put("result", true);
            callback.onCallback(context, id, response);
        }
    }

    @Override
    public String getJsMethod() {
        return "useHavanaLogin";
    }
}

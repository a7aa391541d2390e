/*
 * Opens ArClipDollActivity at a page's request and passes the coin count and the notice flag from
 * the payload as string extras. It sends no reply through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.arinsight.ArClipDollActivity;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

public class JsObserverOpenArDollPage implements NotProguard,JsObserver {
    @Override
    public void onEvent(Context context, int viewId, JSONObject postJson, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        Gson gson = new Gson();
        ArInsightLog.log("js - start - OpenArDollPageObserver()");
        Param param = null;
        if (postJson != null) {
            // Gson maps the JSON keys coinCount and isShowNotice onto Param by field name, and
            // leaves a field null when its key is absent.
            param = gson.fromJson(postJson.toJSONString(), Param.class);
            ArInsightLog.log("js - OpenArDollPageObserver()："+postJson.toString());
        }
        // With no payload both extras are empty strings; with a payload that lacks a key, that
        // extra is null.
        RouterBuilder.from(context).toActivity(ArClipDollActivity.class)
                .putExtra("COIN_COUNT", param == null ? "" : param.coinCount)
                .putExtra("SHOW_NOTICE", param == null ? "" : param.isShowNotice)
                .start();
    }

    @Override
    public String getJsMethod() {
        return "";
    }

    public static class Param implements NotProguard{
        public String coinCount;
        public String isShowNotice;
    }
}

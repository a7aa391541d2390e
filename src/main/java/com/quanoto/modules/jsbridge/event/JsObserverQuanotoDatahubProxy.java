/*
 * Keeps a JSON list in a preference string on behalf of pages. A message with setdata replaces the
 * stored list, and any message without it is treated as a read. Both paths end in
 * returnCurrentData, which wraps the stored list as {"success":true,"body":[...]} with Gson and
 * converts it to a fastjson object for the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PreferenceUtils;

import java.util.ArrayList;

import net.melsatia.ContextJsonCallback;

public class JsObserverQuanotoDatahubProxy implements JsObserver {

    private Gson gson = new Gson();

    /** success(true)&body(current) */
    private void returnCurrentData(Context context, int messageId, ContextJsonCallback callback){
        DataHubResult dataHubResult = new DataHubResult();
        dataHubResult.success = true;
        // With nothing stored, the default "[]" gives an empty body. Gson parses list numbers as
        // Double, so a stored [1,"a"] comes back as [1.0,"a"].
        dataHubResult.body = gson.fromJson(PreferenceUtils.getString("SP_JsObserverkaolaDatahubProxy", "[]"), Req.class);

        String result = gson.toJson(dataHubResult);
        callback.onCallback(context, messageId, (JSONObject) JSON.parse(result));
    }

    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        /** if there is not "setdata", consider it as get */
        if(!params.containsKey("setdata")){
            returnCurrentData(context, messageId, callback);
            return;
        }

        // setdata is serialized with Gson and parsed as Req, a list, so it must be a JSON array.
        Req req = gson.fromJson(gson.toJson(params.get("setdata")), Req.class);
        PreferenceUtils.putString("SP_JsObserverkaolaDatahubProxy", gson.toJson(req));

        returnCurrentData(context, messageId, callback);
    }

    @Override
    public String getJsMethod() {
        return "meanless";
    }

    public static class DataHubResult{
        public boolean success;
        public Object body;
    }

    public static class Req extends ArrayList<Object> {

    }
}

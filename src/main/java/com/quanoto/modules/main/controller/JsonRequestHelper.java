/*
 * Sends one POST request built from a JSON description and hands the raw response text, unparsed,
 * to the callback. A null description sends nothing and never calls the callback.
 */
package com.quanoto.modules.main.controller;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.scroll2.JsonUtils;

public class JsonRequestHelper {
    public static void request(JSONObject object, final CallbackHolder.Callback2<String> callback) {
        if (object == null) {
            return;
        }

        RequestBuilder<String> requestBuilder = new RequestBuilder<>();
        // Keys are mapped as the code reads them: "param" to the body, "host" to the method, and
        // "path" to both the domain and the content type.
        requestBuilder.setBody(JsonUtils.getJsonObject(object, "param"));
        requestBuilder.setMethod(object.getString("host"));
        requestBuilder.setCacheable(false);
        requestBuilder.setDomain(object.getString("path"));
        requestBuilder.setContentType(object.getString("path"));
        requestBuilder.allowCache();
        requestBuilder.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String s) throws Exception {
                // The parser passes the body through unchanged, so callers get the raw string.
                return s;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<String>() {
            @Override
            public void onErrorWithFlag(int i, String s, Object o, boolean b) {
                // A null callback is allowed; the result is then dropped without error.
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }

            @Override
            public void onSuccessWithFlag(String s, boolean b) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestEngine.post(requestBuilder);
    }
}

package com.quanoto.modules.main.manager;

import android.util.Base64;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.main.modules.net.callback.HomeDataListeners;

/**
 * The home's view templates: the server names each template and gives its binary (base64), the
 * tab registers them with its engine. Loaded once; a refresh asks again.
 */
public class HomeVersionManager {

    static final String TEMPLATE_PATH = "/api/home/dynamic/templates";

    /** The templates loaded last (name -> binary); null until an answer came. */
    public Map<String, byte[]> templates;

    /** The kept templates when there are some, otherwise they are asked for. */
    public void loadTemplates(HomeDataListeners.DataCallback<Map<String, byte[]>> callback) {
        if (templates != null) {
            callback.onSuccess(templates);
            return;
        }
        refreshTemplates(callback);
    }

    public void refreshTemplates(final HomeDataListeners.DataCallback<Map<String, byte[]>> callback) {
        RequestBuilder<Map<String, byte[]>> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(TEMPLATE_PATH).setTrackPath(TEMPLATE_PATH)
                .setParser(new JsonResponseParser<Map<String, byte[]>>() {
                    @Override
                    public Map<String, byte[]> onSimpleParse(String body) throws Exception {
                        return parse(body);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<Map<String, byte[]>>() {
                    @Override
                    public void onSuccess2(Map<String, byte[]> map) {
                        templates = map;
                        callback.onSuccess(map);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        callback.onFail(code, message);
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }

    /** {"templates":[{"name":..,"data":base64}]}; entries without a name or data are skipped. */
    static Map<String, byte[]> parse(String body) throws Exception {
        Map<String, byte[]> map = new HashMap<>();
        JSONArray list = new JSONObject(body).optJSONArray("templates");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && item.optString("name").length() > 0 && item.optString("data").length() > 0) {
                    map.put(item.optString("name"), Base64.decode(item.optString("data"), Base64.DEFAULT));
                }
            }
        }
        return map;
    }
}

/*
 * Fetches fresh hot keys for the home's hot-key row. fetchHotKeys builds a GET to the search path
 * on the sp host, and its parser pulls the hotKeyList array out of the JSON body into HomeHotKey
 * objects. The engine's callback then relays the list, or the error, to the caller's DataCallback.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.main.model.HomeHotKey;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hot keys of the home's hot-key row: asked of the search server with the keys shown now (so
 * that others come), answered as a list.
 */
public class HomeSearchHotKeyManager {

    static final String HOT_KEY_PATH = "/api/search/hotKeys/home";

    public static void fetchHotKeys(List<String> shownKeys, final ComponentCallback.DataCallback<Object> callback) {
        Map<String, String> query = new HashMap<>();
        // The shown keys go as one JSON-array string under shownKeys, in the map that is handed to
        // setHeaders below.
        query.put("shownKeys", JsonUtils.toJSONString(shownKeys));
        RequestBuilder<List<HomeHotKey>> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(HOT_KEY_PATH).setHeaders(query).setTrackPath(HOT_KEY_PATH)
                .setParser(new JsonResponseParser<List<HomeHotKey>>() {
                    @Override
                    public List<HomeHotKey> onSimpleParse(String body) throws Exception {
                        // A body without hotKeyList is read as the empty array "[]", which gives
                        // an empty list rather than a failure; a body that is not a JSON object
                        // throws here instead.
                        return JsonUtils.parseArray(new JSONObject(body).optString("hotKeyList", "[]"), HomeHotKey.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<List<HomeHotKey>>() {
                    @Override
                    public void onSuccess2(List<HomeHotKey> keys) {
                        callback.onSuccess(keys);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        // The extra value is dropped; only the code and the message reach the
                        // caller.
                        callback.onFail(code, message);
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }
}

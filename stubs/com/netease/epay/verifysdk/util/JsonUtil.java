// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import com.netease.epay.brick.stface.util.JsonUtils;

import org.json.JSONObject;

/** Puts a value into a request's JSON (a failure is only logged). */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static void put(JSONObject json, String key, Object value) {
        JsonUtils.jsonPut(json, key, value);
    }
}

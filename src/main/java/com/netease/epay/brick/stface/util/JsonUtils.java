/*
 * Puts a key and value into a JSONObject, does nothing for a null object, and prints any
 * JSONException instead of throwing it.
 */
package com.netease.epay.brick.stface.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    public static void jsonPut(JSONObject j, String key, Object val) {
        if (j != null) {
            try {
                j.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

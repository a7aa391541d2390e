/*
 * Static fastjson lookups that return null instead of throwing: any exception, including one from
 * a null jsonObject, goes to ErrorReporter.printIfDebug and is swallowed.
 */
package app.scroll2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.log2.ErrorReporter;

/**
 * 加了异常捕捉的安全操作类
 */

public class JsonUtils {
    public static JSONArray getJsonArray(JSONObject jsonObject, String tag) {
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray(tag);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        return jsonArray;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String tag) {
        JSONObject json = null;
        try {
            json = jsonObject.getJSONObject(tag);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        return json;
    }
}

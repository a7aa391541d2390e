/*
 * Builds the JSON replies sent back to JavaScript. result is success or fail, and message is never
 * null, since a null or empty reason becomes an empty string.
 */
package js.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class JsResponses {
    public static JSONObject successResult() {
        JSONObject json = new JSONObject();
        json.put("result", "success");
        json.put("message", "");
        return json;
    }

    public static JSONObject failResult(String reason) {
        JSONObject json = new JSONObject();
        json.put("result", "fail");
        if (TextUtils.isEmpty(reason)) {
            reason = "";
        }
        json.put("message", reason);
        return json;
    }
}

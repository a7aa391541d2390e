/*
 * Helpers that fill an OperationResult with an error. setErrorResult sets the given code and a
 * JSON body built by buildErrorJson, and a null result is ignored.
 */
package com.alipay.android.phone.inside.main.action.utils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IotPayConstants {
    static {
        ReportUtil.addClassCallTime(-548719655);
    }

    // Intentionally does nothing.
    public static final void handleException(OperationResult result, Exception e) {
    }

    /**
     * If message is null, JSONObject.put removes the key, so the body is just
     * {"resultCode":"INSIDE_UNKNOWN"}.
     */
    private static String buildErrorJson(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", "INSIDE_UNKNOWN");
            jsonObject.put("displayMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The JSON body always carries "INSIDE_UNKNOWN" whatever resultCode is passed; only the
     * result's own code reflects that argument.
     */
    public static void setErrorResult(OperationResult result,ResultCode resultCode, String message) {
        if (result != null){
            result.setCode(resultCode);
            result.setResult(buildErrorJson(message));
        }
    }
}

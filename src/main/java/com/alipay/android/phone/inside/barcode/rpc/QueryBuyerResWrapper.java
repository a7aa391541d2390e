/*
 * Holds a pay-result query response and turns it into JSON for the barcode flow.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBuyerResWrapper implements Serializable {


    public String action;
    public String attachAction;
    public String dynamicId;
    public String mcashierParamStr;
    public String sdkBizData;

    /**
     * When non-empty, this raw JSON text takes precedence over the five separate fields.
     */
    public String entireData;

    static {
        ReportUtil.addClassCallTime(297168114);
    }

    public JSONObject analysisQueryResult() throws JSONException {

        // Builds the JSON from the five fields when entireData is null or empty; org.json drops
        // any key whose value is null. Otherwise entireData is parsed, and malformed text throws
        // JSONException.
        if (TextUtils.isEmpty(entireData)) {
            JSONObject result = new JSONObject();
            result.put("action", action);
            result.put("attachAction", attachAction);
            result.put("dynamicId", dynamicId);
            result.put("mcashierParamStr", mcashierParamStr);
            result.put("sdkBizData", sdkBizData);
            LoggerFactory.getTraceLogger().info("inside", "result: " + result);
            return result;
        } else {
            LoggerFactory.getTraceLogger().info("inside", "entireData: " + entireData);
            return new JSONObject(entireData);
        }
    }

}

/*
 * Turns the Alipay SDK's login answer into a status code, a memo and an AlipayAccessToken, from
 * either its semicolon-separated text form or its map form. Both constructors strip double quotes
 * from the result before passing it to Commons.fromUrlQuery. isStatusSuccess compares the parsed
 * status with 9000. A field whose key is absent keeps its default: status 0, message and token
 * null.
 */
package com.netease.oauth.alipay;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class AlipayAuthResponse implements Reserved {
    /**
     * Status for a completed authorization; any other value counts as failure, including the -1
     * that is passed as the fallback for unreadable text.
     */
    public static final int STATUS_OK = 9000;
    private String message;
    private int responseStatusCode;
    private AlipayAccessToken authResult;

    static {
        ReportUtil.addClassCallTime(-218519954);
        ReportUtil.addClassCallTime(877866631);
    }

    public AlipayAuthResponse(String result) {
        if (result != null) {
            // Entries look like key={value}, e.g. "resultStatus={9000};memo={};result={...}" gives
            // three entries; unknown keys are skipped and a later duplicate replaces an earlier
            // one.
            String[] resultParams = result.split(";");
            for (String resultParam : resultParams) {
                String key, value;
                int idx = resultParam.indexOf("=");

                // idx > 0 requires a non-empty key; an entry with no '=', or one that starts with
                // it, becomes a key with an empty value.
                if (idx > 0) {
                    key = resultParam.substring(0, idx);
                    // The substring keeps the '=', which getValue drops because it cuts between
                    // the first '{' and the last '}'.
                    value = getValue(resultParam.substring(idx, resultParam.length()));
                } else {
                    key = resultParam;
                    value = "";
                }

                if ("resultStatus".equals(key)) {
                    responseStatusCode = Commons.asInt(value, -1);
                } else if ("memo".equals(key)) {
                    message = value;
                } else if ("result".equals(key)) {
                    if (value != null) {
                        // Quotes are dropped because the result repeats the request's key="value"
                        // pairs, e.g. app_id="x" becomes app_id=x.
                        String temp = value.replace("\"", "");
                        authResult = Commons.fromUrlQuery(temp, AlipayAccessToken.class);
                    }
                }
            }
        }
    }

    public AlipayAuthResponse(Map<String, String> params) {
        if (params != null) {
            String value = params.get("resultStatus");
            responseStatusCode = Commons.asInt(value, -1);

            message = params.get("memo");

            value = params.get("result");
            // An empty or absent result leaves authResult null, so callers must null-check
            // getAuthResult.
            if (!TextUtils.isEmpty(value)) {
                String temp = value.replace("\"","");
                authResult = Commons.fromUrlQuery(temp, AlipayAccessToken.class);
            }
        }
    }

    public int getStatusCode() {
        return responseStatusCode;
    }

    public boolean isStatusSuccess() {
        return getStatusCode() == STATUS_OK;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For "={9000}" the braces sit at 1 and 6, so substring(2, 6) yields "9000".
     */
    private String getValue(String content) {
        if (!TextUtils.isEmpty(content)) {
            int idxBegin = content.indexOf("{");
            int idxEnd = content.lastIndexOf("}");
            return content.substring(idxBegin + 1, idxEnd);
        }

        return content;
    }

    public AlipayAccessToken getAuthResult() {
        return authResult;
    }
}

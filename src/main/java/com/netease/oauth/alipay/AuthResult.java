/*
 * Reads the Alipay SDK's authorization answer into public string fields: the status, the memo, and
 * the result code, auth code and open id taken from an AlipayAccessToken parsed out of the result.
 * The text constructor splits key={value} entries the same way AlipayAuthResponse does. The map
 * constructor takes the entries directly and can keep the quotes. toString prints all five fields
 * for logging.
 */
package com.netease.oauth.alipay;

import android.text.TextUtils;

import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 授权结果
 */
public class AuthResult {
    /**
     * Kept as raw text, e.g. "9000", rather than parsed to an int as AlipayAuthResponse does.
     */
    public String resultStatus;
    public String resultCode;
    public String authCode;
    public String openId;
    public String message;

    static {
        ReportUtil.addClassCallTime(-135219232);
    }

    public AuthResult(String result) {
        if (result != null) {
            // For example "resultStatus={9000};memo={};result={auth_code="a"}"; an entry whose key
            // is none of the three is ignored.
            String[] resultParams = result.split(";");
            for (String resultParam : resultParams) {
                String key, value;
                int idx = resultParam.indexOf("=");

                // The key must be non-empty; an entry with no '=' maps its whole text to an empty
                // value.
                if (idx > 0) {
                    key = resultParam.substring(0, idx);
                    // getValue keeps the text between the first '{' and the last '}', so "={9000}"
                    // gives "9000".
                    value = getValue(resultParam.substring(idx, resultParam.length()));
                } else {
                    key = resultParam;
                    value = "";
                }

                if ("resultStatus".equals(key)) {
                    resultStatus = value;
                } else if ("memo".equals(key)) {
                    message = value;
                } else if ("result".equals(key)) {
                    if (value != null) {
                        // Removing the quotes turns auth_code="a" into auth_code=a before it is
                        // read as a URL query.
                        String temp = value.replace("\"", "");
                        AlipayAccessToken token = Commons.fromUrlQuery(temp, AlipayAccessToken.class);
                        // The int code becomes text through string concatenation.
                        resultCode = token.getResultCode() + "";
                        authCode = token.getAuthCode();
                        openId = token.getAlipayOpenId();
                    }
                }
            }
        }
    }

    /**
     * Reads the SDK's answer in its map form (the keys resultStatus, memo and result of the text
     * form); with removeQuotes the result's quotes are dropped before it is read, as the text form does.
     */
    public AuthResult(Map<String, String> result, boolean removeQuotes) {
        if (result != null) {
            resultStatus = result.get("resultStatus");
            message = result.get("memo");
            String value = result.get("result");
            // A missing result leaves resultCode, authCode and openId null; an empty one is still
            // parsed, unlike in AlipayAuthResponse.
            if (value != null) {
                AlipayAccessToken token = Commons.fromUrlQuery(removeQuotes ? value.replace("\"", "") : value, AlipayAccessToken.class);
                resultCode = token.getResultCode() + "";
                authCode = token.getAuthCode();
                openId = token.getAlipayOpenId();
            }
        }
    }

    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation.
        return "result_status: " + resultStatus + ", result_code: " + resultCode + ", auth_code: " + authCode + ", openid: " + openId + ", memo: " + message;
    }

    /**
     * Same extraction as AlipayAuthResponse.getValue: the '=' the caller leaves in sits before the
     * '{' and is dropped.
     */
    private String getValue(String content) {
        if (!TextUtils.isEmpty(content)) {
            int idxBegin = content.indexOf("{");
            int idxEnd = content.lastIndexOf("}");
            return content.substring(idxBegin + 1, idxEnd);
        }

        return content;
    }
}

/*
 * Turns a JSON reply with "code", "msg" and "body" keys into a QuanotoResponse. Subclasses parse
 * only the body string through onSimpleParse. Anything that throws is routed to
 * buildParseExceptionResponse, including invalid JSON, a missing or non-integer code, and a
 * subclass failure.
 */
package com.quanoto.modules.net;

import com.quanoto.base.net.QuanotoResponse;

import org.json.JSONObject;

public abstract class JsonResponseParser<T> extends QuanotoResponseParser<T> {

    private static final String KEY_MESSAGE = "msg";
    private static final String KEY_CODE = "code";
    private static final String KEY_BODY = "body";

    @Override
    public QuanotoResponse<T> onParse(String jsonObj) {
        QuanotoResponse<T> response = new QuanotoResponse<>();

        try {
            JSONObject root = new JSONObject(jsonObj);
            response.mCode = root.getInt(KEY_CODE);
            // A code of zero or above counts as success and hands the body text to the subclass. A
            // negative code stores only "msg" and leaves the result unset.
            if (response.mCode >= 0) {
                response.mResult = onSimpleParse(root.optString(KEY_BODY));
            } else {
                response.mMsg = root.optString(KEY_MESSAGE);
            }
        } catch (Exception e) {
            response = buildParseExceptionResponse(response, jsonObj, e);
        }
        return response;
    }

    /**
     * 当返回值为{code:xx, msg:xx, body:{jsonbody}}时，onSimpleParse方法只需要处理body内部结果集字符串的解析
     *
     * @param simpleBody：只需要解析body内部字符串
     */
    public abstract T onSimpleParse(String simpleBody) throws Exception;
}

package com.taobao.android.artry.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;

import java.util.Map;

/**
 * The answer of one request: the result's code under "resultCode", the result's data (its
 * entries when it is an object, else under "data") and the extra values the receiver added, sent
 * through the request's sender.
 */
public class GeneralCallback implements Callback {

    private IResultSender mResultSender;
    private final JSONObject mExtraParams = new JSONObject();

    public void setResultSender(IResultSender resultSender) {
        mResultSender = resultSender;
    }

    public IResultSender getResultSender() {
        return mResultSender;
    }

    public void addExtraParam(String key, Object value) {
        mExtraParams.put(key, value);
    }

    @Override
    public void callback(Result result) {
        boolean success = result != null && result.SUCCESS;
        JSONObject answer = buildAnswer(result);
        if (mResultSender != null) {
            mResultSender.sendResult(success, answer);
        }
    }

    public JSONObject buildAnswer(Result result) {
        JSONObject answer = new JSONObject();
        answer.putAll(mExtraParams);
        if (result == null) {
            return answer;
        }
        answer.put("resultCode", result.CODE.name());
        Object data = formatData(result.DATA);
        if (data instanceof Map) {
            for (Object entry : ((Map) data).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                answer.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    /** The result's data as the page reads it; subclasses turn their own data types into JSON. */
    public Object formatData(Object data) {
        if (data == null || data instanceof Map || data instanceof String || data instanceof Number
                || data instanceof Boolean) {
            return data;
        }
        return JSON.toJSON(data);
    }
}

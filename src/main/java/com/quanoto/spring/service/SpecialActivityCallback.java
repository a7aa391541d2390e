/*
 * Turns the HttpRequests answer for a refreshed activity into a BaseApi result: a failure goes to
 * onFailure, and a success goes to onSuccess as an ActivitySpecial.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.activity.ActivitySpecial;

import org.json.JSONObject;

/**
 * The refreshed activity, read from result as the other activity answers are; an answer without
 * result gives null.
 */
final class SpecialActivityCallback implements HttpRequests.ErrorCallback {
    private final ActivityParser activityParser;
    private final BaseApi.ResultCallback callback;

    SpecialActivityCallback(ActivityParser parser, BaseApi.ResultCallback resultCallback) {
        activityParser = parser;
        callback = resultCallback;
    }

    @Override
    public void onError(int code, String msg) {
        // onFailure's default passes the failure on to onError, so callers that override either
        // one get it.
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A null body or a result that is not a JSON object both give null here, so success is
        // reported with null rather than as a failure.
        JSONObject result = jsonObject == null ? null : jsonObject.optJSONObject("result");
        // The result object is turned back into text because fastjson parses from a string.
        callback.onSuccess(result == null ? null : JSON.parseObject(result.toString(), ActivitySpecial.class));
    }
}

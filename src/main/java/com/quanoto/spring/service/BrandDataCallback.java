package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.brand.BrandData;

import org.json.JSONObject;

/**
 * One page of a brand hall: the brand and its goods, read from result as the other activity
 * answers are; an answer without result gives null.
 */
final class BrandDataCallback implements HttpRequests.ErrorCallback {
    private final ActivityParser activityParser;
    private final BaseApi.ResultCallback callback;

    BrandDataCallback(ActivityParser parser, BaseApi.ResultCallback resultCallback) {
        activityParser = parser;
        callback = resultCallback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        JSONObject result = jsonObject == null ? null : jsonObject.optJSONObject("result");
        callback.onSuccess(result == null ? null : JSON.parseObject(result.toString(), BrandData.class));
    }
}

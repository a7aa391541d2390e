/*
 * Parses the keywords array of a suggestion reply into a list of strings for the result callback.
 * Request errors go to onFailure unchanged.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

import java.util.List;

final class SearchSuggestCallback implements HttpRequests.ErrorCallback {
    final BaseApi.ResultCallback callback;

    SearchSuggestCallback(final BaseApi.ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // Any exception, including a null reply, which fails at optString, or malformed keywords,
        // is printed and reported as success with null.
        try {
            //keywords是一个字符串数组
            final String key = jsonObject.optString("keywords");
            final List<String> res = JSON.parseArray(key, String.class);
            callback.onSuccess(res);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSuccess(null);
        }

    }
}

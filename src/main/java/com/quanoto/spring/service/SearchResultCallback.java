/*
 * Parses the result field of a search reply into a SearchResult and passes it to the result
 * callback. A null reply and a blank result both report success with null, so callers can't tell
 * them apart. Request errors go to onFailure.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.search.SearchResult;

import org.json.JSONObject;

final class SearchResultCallback implements HttpRequests.ErrorCallback {
    private final BaseApi.ResultCallback callback;

    SearchResultCallback(final BaseApi.ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        if (null != jsonObject) {
            final String flag = jsonObject.optString("result");
            // The blank check comes first, so fastjson is never given a blank string to parse.
            if (StringUtils.isNotBlank(flag)) {
                final SearchResult searchResult = JSON.parseObject(jsonObject.optString("result"),
                        SearchResult.class);
                callback.onSuccess(searchResult);
            } else {
                callback.onSuccess(null);
            }
        } else {
            callback.onSuccess(null);
        }
    }
}

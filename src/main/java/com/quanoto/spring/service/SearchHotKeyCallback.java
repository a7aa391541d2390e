/*
 * Parses the result field of the hot-key reply into a SearchHotKey with fastjson and passes it to
 * the result callback. A null reply reports success with null and logs under the SearchManager
 * tag. Request errors go to onFailure.
 */
package com.quanoto.spring.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.search.SearchHotKey;

import org.json.JSONObject;

final class SearchHotKeyCallback implements HttpRequests.ErrorCallback {
    private final BaseApi.ResultCallback callback;

    SearchHotKeyCallback(final BaseApi.ResultCallback resultCallback) {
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
            final SearchHotKey hotKey = JSON.parseObject(jsonObject.optString("result"), SearchHotKey.class);
            callback.onSuccess(hotKey);
        } else {
            callback.onSuccess(null);
            Log.d("SearchManager", "jsonObject is null");
        }
    }
}

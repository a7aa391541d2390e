/*
 * Converts a category detail response into CategoryDetailData for a BaseApi.ResultCallback. Errors
 * pass through unchanged. On success the result field is bound with fastjson, and a null response
 * or a blank result is reported as success with null data.
 */
package com.quanoto.spring.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.category.CategoryDetailData;

import org.json.JSONObject;

class CategoryDetailCallback implements HttpRequests.ErrorCallback {
    final CategoryApi owner;
    final BaseApi.ResultCallback callback;

    CategoryDetailCallback(CategoryApi owner, BaseApi.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response == null) {
            callback.onSuccess(null);
            Log.e("CategoryManager", "CategoryDetailData is null");
            return;
        }

        // optString does not throw when result is missing, and the blank check then reports a null
        // success.
        String resultString = response.optString("result");
        if (StringUtils.isNotBlank(resultString)) {
            CategoryDetailData categoryDetailData = JSON.parseObject(resultString, CategoryDetailData.class);
            callback.onSuccess(categoryDetailData);
        } else {
            callback.onSuccess(null);
        }
    }
}

/*
 * Converts the category reply to CategoryData by parsing its string form with fastjson, then
 * passes it to the ResultCallback; errors pass through with their code and message.
 */
package com.quanoto.spring.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.category.CategoryData;

class CategoryCallback implements HttpRequests.ErrorCallback {
    final CategoryApi categoryApi;
    final BaseApi.ResultCallback callback;

    CategoryCallback(CategoryApi api, BaseApi.ResultCallback resultCallback) {
        this.categoryApi = api;
        this.callback = resultCallback;
    }

    @Override
    public void onError(int code, String message) {
        this.callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        // A null response is only logged, so in that case the caller receives no callback at all.
        if (response != null) {
            this.callback.onSuccess(JSON.parseObject(String.valueOf(response), CategoryData.class));
        } else {
            Log.e("CategoryManager", "getCategoryGoods is null");
        }
    }
}

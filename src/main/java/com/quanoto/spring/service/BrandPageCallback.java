/*
 * Builds a BrandPage from the brand-list reply by re-serialising its "brandPage" object and
 * parsing that with fastjson, then passes it to the ResultCallback; errors pass through unchanged.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.response.BrandPage;

import org.json.JSONException;

class BrandPageCallback implements HttpRequests.ErrorCallback {
    final BrandApi2 brandApi;
    final BaseApi.ResultCallback callback;

    BrandPageCallback(BrandApi2 api, BaseApi.ResultCallback resultCallback) {
        this.brandApi = api;
        this.callback = resultCallback;
    }

    @Override
    public void onError(int code, String message) {
        this.callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        try {
            // If the reply has no "brandPage" object, getJSONObject throws JSONException. That
            // exception is only printed, so in that case the caller gets neither onSuccess nor
            // onFailure.
            BrandPage brandPage = JSON.parseObject(response.getJSONObject("brandPage").toString(), BrandPage.class);
            this.callback.onSuccess(brandPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package com.quanoto.spring.manager;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.brand.FollowBrand;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

/** Hands the brands-by-interest answer, read by its loader, to the page; a failure's code and message to onFailure. */
public class TagBrandCallback implements HttpRequests.ResponseCallback {
    private final TagBrandLoader loader;
    private final BaseApi.ResultCallback<FollowBrand> callback;

    public TagBrandCallback(TagBrandLoader loader, BaseApi.ResultCallback<FollowBrand> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject body) {
        callback.onSuccess(loader.parse(body));
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailure(code, msg);
    }
}

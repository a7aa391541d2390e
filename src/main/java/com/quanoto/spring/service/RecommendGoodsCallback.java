/*
 * Binds the goodsPage field of a recommendation response to RecommendGoods and hands it to a
 * BaseApi.ResultCallback; errors pass through with their code and message.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.goods.RecommendGoods;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendGoodsCallback implements HttpRequests.ErrorCallback {
    final GoodsApi owner;
    final BaseApi.ResultCallback callback;

    RecommendGoodsCallback(GoodsApi owner, BaseApi.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // getString throws a JSONException when goodsPage is missing, which sends control to
            // the catch below.
            RecommendGoods recommendGoods = JSON.parseObject(response.getString("goodsPage"), RecommendGoods.class);
            callback.onSuccess(recommendGoods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Binds the goods field of a goods detail response to SpringGoods and gives it to a
 * BaseApi.ResultCallback; errors pass through with their code and message.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.goods.SpringGoods;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailCallback implements HttpRequests.ErrorCallback {
    final GoodsApi owner;
    final BaseApi.ResultCallback callback;

    GoodsDetailCallback(GoodsApi owner, BaseApi.ResultCallback callback) {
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
            SpringGoods springGoods = JSON.parseObject(response.getString("goods"), SpringGoods.class);
            callback.onSuccess(springGoods);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }
    }
}

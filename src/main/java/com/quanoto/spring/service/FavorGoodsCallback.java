/*
 * Binds the goodsPage object of a favourites response to FavorGoods and passes it to a
 * BaseApi.ResultCallback; errors pass through with their code and message.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.response.FavorGoods;

import org.json.JSONException;
import org.json.JSONObject;

class FavorGoodsCallback implements HttpRequests.ErrorCallback {
    final FavorApi owner;
    final BaseApi.ResultCallback callback;

    FavorGoodsCallback(FavorApi owner, BaseApi.ResultCallback callback) {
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
            FavorGoods favorGoods = JSON.parseObject(response.getJSONObject("goodsPage").toString(), FavorGoods.class);
            callback.onSuccess(favorGoods);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }
    }
}

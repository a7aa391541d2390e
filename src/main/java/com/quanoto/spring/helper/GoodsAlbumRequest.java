/*
 * Nothing is sent until run() is called, and each run sends a new GET with the goods id. The
 * success handler turns the answer's albumList into Album4GoodsDetail objects. A parse error
 * becomes -90001, and request errors keep their own code and message.
 */
package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.goods.Album4GoodsDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums that hold a goods ({@code /api/album/goods}, goodsId), run on the task executor; the
 * answer's "albumList" goes to the callback as a list of Album4GoodsDetail.
 */
public class GoodsAlbumRequest implements Runnable {

    private final String goodsId;
    private final ResponseCallbacks.ResultCallback callback;

    public GoodsAlbumRequest(String goodsId, ResponseCallbacks.ResultCallback callback) {
        this.goodsId = goodsId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A new map is built on every run, so repeated runs do not share parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        new HttpRequests().getWithHeaders(GoodsApi.HOST, "/api/album/goods", params,
                RequestHeaders.buildCommonHeaders(), "/api/album/goods", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        List<Album4GoodsDetail> list;
                        try {
                            // A missing or non-array albumList is read as "[]", so the callback
                            // gets an empty list instead of a failure.
                            JSONArray array = body.optJSONArray("albumList");
                            list = JSON.parseArray(array != null ? array.toString() : "[]", Album4GoodsDetail.class);
                        } catch (Exception e) {
                            // The return keeps onSuccess from also being called after a parse
                            // failure.
                            callback.onFailure(-90001, e.getMessage());
                            return;
                        }
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Server and transport errors reach the caller with their code and message
                        // as they came.
                        callback.onFailure(errorCode, msg);
                    }
                });
    }
}

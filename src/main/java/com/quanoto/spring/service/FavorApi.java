/*
 * Reads and updates the user's favourite goods. Listing sends a GET with paging and token
 * parameters and lets FavorGoodsCallback bind the goodsPage field. Updating posts a body built by
 * buildFavorBody with the common headers and hands the outcome to ProxyCallback.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.response.FavorGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹
 */
public class FavorApi extends BaseApi {

    /**
     * Wraps one goods id and status as strings in a one-element goodsList, e.g. id 42 and status 1
     * give {goodsList:[{id:"42", status:"1"}]}.
     */
    private Map buildFavorBody(long id, int status) {
        Map param = new HashMap();
        Map item = new HashMap();
        item.put("id", String.valueOf(id));
        item.put("status", String.valueOf(status));

        List list = new ArrayList();
        list.add(item);
        param.put("goodsList", list);
        return param;
    }

    /**
     * 获取收藏夹商品列表
     *
     * @param pageNo   An int
     * @param pageSize An int
     * @param token    An String
     * @param callback A resultcallback
     */
    public void fetchFavorGoods(int pageNo, int pageSize, String token,
                                ResultCallback<FavorGoods> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/goods/favor";
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageNo", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        // The token travels as a query parameter alongside the paging values, in addition to the
        // common headers.
        param.put("token", token);

        client.getWithHeaders(
                "http://api.example", relativePath, param,
                RequestHeaders.buildCommonHeaders(), relativePath,
                new FavorGoodsCallback(this, callback));
    }

    /**
     * 更新收藏状态
     *
     * @param goodsId  An long
     * @param favor    An int
     * @param callback A resultcallback
     */
    public void updateFavorStatus(long goodsId, int favor,
                                  ResultCallback<Object> callback) {
        // favor becomes the status value as is; any int passes through as decimal text.
        Map map = buildFavorBody(goodsId, favor);
        new HttpRequests().post("http://api.example",
                "/api/goods/favor",
                RequestHeaders.buildCommonHeaders(),
                map, "/api/goods/favor",
                new ProxyCallback(this, callback));
    }
}

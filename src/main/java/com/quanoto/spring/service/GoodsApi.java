/*
 * Sends goods requests and builds a tax note. The static calculateTaxNote finds the range of a
 * goods item's SKU tax rates and formats it into a Chinese note. Each instance method creates a
 * fresh HttpRequests client, sends the common headers, and hands the reply to a callback object
 * made for that request, which binds or forwards it.
 */
package com.quanoto.spring.service;

import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.goods.RecommendGoods;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品模块
 */
public class GoodsApi {
    /**
     * 计算商品税率说明
     *
     * @param springGoods the goods
     */
    public static String calculateTaxNote(SpringGoods springGoods) {
        String note;

        // The SKU list must be non-empty, since its first entry sets both the minimum and the
        // maximum.
        List<SkuList> skuList = springGoods.getSkuList();
        double minPrice = skuList.get(0).getTaxRate();
        double maxPrice = minPrice;
        for (SkuList skuCell : skuList) {
            double price = skuCell.getTaxRate();
            if (price < minPrice) {
                minPrice = price;
            }
            if (price > maxPrice) {
                maxPrice = price;
            }
            Logger.debug("skuCell.getmTaxRate():" + price);
        }

        // Rates are treated as fractions and printed as truncated whole percents. Example: rates
        // 0.119 and 0.2 give 11%~20%, while all SKUs at 0.119 give the single form 11%. Both forms
        // end with the same exemption for orders whose total tax is at most 50 yuan.
        if (minPrice < maxPrice) {
            note = "本商品适用税率为" + (int) (minPrice * 100) +
                    "%~" + (int) (maxPrice * 100) + "%," +
                    "若订单总税额≤50元则免征";
        } else {
            note = "本商品适用税率为" + (int) (minPrice * 100) +
                    "%,若订单总税额≤50元则免征";
        }

        return note;
    }

    /**
     * 热销推荐
     *
     * @param pageNo   An int
     * @param callback resultcallback
     */
    public void fetchRecommendGoods(int pageNo, BaseApi.ResultCallback<RecommendGoods> callback) {
        HttpRequests client = new HttpRequests();
        Map<String, String> param = new HashMap<String, String>();
        // No page size is sent with this request.
        param.put("pageNo", pageNo + "");

        client.getWithHeaders("http://api.example",
                "/api/recommend/goods", param,
                RequestHeaders.buildCommonHeaders(), "/api/recommend/goods",
                new RecommendGoodsCallback(this, callback));
    }

    /**
     * 获取商品评价
     *
     * @param goodsId     An String
     * @param pageNo      An int
     * @param commentType 评价类型
     * @param callback    An resultcallbak
     */
    public void fetchGoodsComments(String goodsId, int pageNo, int commentType,
                                   BaseApi.ResultCallback<JSONObject> callback) {
        // Comments are fetched ten per page, with the numbers sent as decimal text, e.g. page 3 of
        // type 1 sends pageNo "3", pageSize "10" and commentType "1".
        Map<String, String> param = new HashMap<String, String>();
        param.put("goodsId", goodsId);
        param.put("pageNo", pageNo + "");
        param.put("pageSize", "10");
        param.put("commentType", String.valueOf(commentType));

        HttpRequests httpRequests = new HttpRequests();
        // Unlike the other goods calls this uses post, and passes the parameter map before the
        // header map.
        httpRequests.post("http://api.example",
                "/api/comment", param,
                RequestHeaders.buildCommonHeaders(),
                "/api/comment", new GoodsCommentCallback(this, callback));
    }

    /**
     * 获取商品详情
     *
     * @param goodsId  An String
     * @param callback resultcallback
     */
    public void fetchGoods(final String goodsId,
                           BaseApi.ResultCallback<SpringGoods> callback) {
        // goodsId is joined to the path, but the last string argument is the bare prefix, which
        // fetchGoodsByCode passes as well.
        new HttpRequests().getWithHeaders("http://api.example",
                "/api/product/" + goodsId, null,
                RequestHeaders.buildCommonHeaders(), "/api/product/",
                new GoodsDetailCallback(this, callback));
    }

    /**
     * Looks up a goods item by code under the goods path; GoodsByCodeCallback binds the goods
     * field of the reply to SpringGoods.
     */
    public void fetchGoodsByCode(final String goodsCode,
                                 BaseApi.ResultCallback<SpringGoods> callback) {
        new HttpRequests().getWithHeaders("http://api.example",
                "/api/goods/" + goodsCode, null,
                RequestHeaders.buildCommonHeaders(), "/api/product/",
                new GoodsByCodeCallback(this, callback));
    }
}

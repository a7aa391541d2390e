package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.brand.AlphaBrandsItem;
import com.quanoto.spring.model.brand.AlphaListItem;
import com.quanoto.spring.model.brand.BrandDetailMeta;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The brand pages' requests: the answers that the brand screens send through HttpRequests. */
public class BrandRequest {

    /**
     * The all-brands answer ({@link AlphaListItem}: the brands grouped by letter, each group led by
     * its letter's header item) as one list for a sectioned list view: each item knows where its
     * group starts.
     */
    public HttpRequests.ErrorCallback alphaBrandsCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                List<AlphaBrandsItem> brands;
                try {
                    brands = parseAlphaBrands(body);
                } catch (RuntimeException e) {
                    callback.onFailure(-90002, e.getMessage());
                    return;
                }
                callback.onSuccess(brands);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * A page of a brand's goods (hot sale or new): the answer's "itemList", as the other version's
     * list answers hold their goods.
     */
    public HttpRequests.ErrorCallback brandGoodsCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                JSONArray items = body == null ? null : body.optJSONArray("itemList");
                List<ListSingleGoods> goods;
                try {
                    goods = items == null ? new ArrayList<ListSingleGoods>()
                            : JSON.parseArray(items.toString(), ListSingleGoods.class);
                } catch (RuntimeException e) {
                    callback.onFailure(-90002, e.getMessage());
                    return;
                }
                callback.onSuccess(goods);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * A brand's page ({@link BrandDetailMeta}: the brand, its coupons, hot and new goods, its first
     * page of goods and the brands recommended beside it), read from the answer's body.
     */
    public HttpRequests.ErrorCallback brandPageCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                BrandDetailMeta meta;
                try {
                    meta = body == null ? null : JSON.parseObject(body.toString(), BrandDetailMeta.class);
                } catch (RuntimeException e) {
                    callback.onFailure(-90002, e.getMessage());
                    return;
                }
                callback.onSuccess(meta);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    static List<AlphaBrandsItem> parseAlphaBrands(JSONObject body) {
        List<AlphaBrandsItem> brands = new ArrayList<>();
        AlphaListItem alpha = body == null ? null : JSON.parseObject(body.toString(), AlphaListItem.class);
        if (alpha == null || alpha.getAlphaList() == null) {
            return brands;
        }
        for (List<AlphaBrandsItem> group : alpha.getAlphaList()) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            int first = brands.size();
            for (AlphaBrandsItem item : group) {
                item.setSectionFirstPosition(first);
                brands.add(item);
            }
        }
        return brands;
    }
}

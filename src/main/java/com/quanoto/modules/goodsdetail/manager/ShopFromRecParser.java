package com.quanoto.modules.goodsdetail.manager;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.JsonResponseParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The flagship store's goods: the shopGoodsList array of the body. An empty body or a body
 * without the array gives an empty list.
 */
public class ShopFromRecParser extends JsonResponseParser<List<ListSingleGoods>> {

    @Override
    public List<ListSingleGoods> onSimpleParse(String simpleBody) throws Exception {
        if (TextUtils.isEmpty(simpleBody)) {
            return new ArrayList<>();
        }
        String goodsList = new JSONObject(simpleBody).optString("shopGoodsList");
        if (TextUtils.isEmpty(goodsList)) {
            return new ArrayList<>();
        }
        return JsonUtils.parseArray(goodsList, ListSingleGoods.class);
    }
}

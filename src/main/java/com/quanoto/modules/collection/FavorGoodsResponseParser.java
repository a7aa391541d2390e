package com.quanoto.modules.collection;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.JsonResponseParser;

/** Parses a page of the collected-goods filter request (/api/goods/favorFilter) into {@link FavorGoods}. */
public class FavorGoodsResponseParser extends JsonResponseParser<FavorGoods> {
    @Override
    public FavorGoods onSimpleParse(String body) {
        return JsonUtils.parseObject(body, FavorGoods.class);
    }
}

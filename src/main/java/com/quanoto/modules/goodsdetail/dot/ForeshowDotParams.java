package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The response dot of a shown foreshow price: its zone and the price text. */
public class ForeshowDotParams extends DotParamsCallback {
    private final GoodsForeshowPrice foreshowPrice;

    public ForeshowDotParams(GoodsForeshowPrice foreshowPrice) {
        this.foreshowPrice = foreshowPrice;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("actionType", "出现");
        params.put("zone", "预告价");
        params.put("content", foreshowPrice.price);
    }
}

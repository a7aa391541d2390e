package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The response dot of the tips line under the goods picture: the goods id and its zone. */
public class ProductPageDot extends DotParamsCallback {
    private final long goodsId;

    public ProductPageDot(long goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("actionType", "出现");
        params.put("ID", String.valueOf(goodsId));
        params.put("zone", "小贴士");
    }
}

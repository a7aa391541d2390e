package com.quanoto.modules.goodsdetail.manager;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.modules.net.JsonResponseParser;

/** The body of the goods' brand answer as a {@link GoodsBrand}; an empty body gives null. */
public class BrandParser extends JsonResponseParser<GoodsBrand> {

    @Override
    public GoodsBrand onSimpleParse(String simpleBody) throws Exception {
        return TextUtils.isEmpty(simpleBody) ? null : JsonUtils.parseObject(simpleBody, GoodsBrand.class);
    }
}

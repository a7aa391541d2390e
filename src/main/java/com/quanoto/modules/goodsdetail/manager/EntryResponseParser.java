package com.quanoto.modules.goodsdetail.manager;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.goodsdetail.model.GoodsDetailEntryView;
import com.quanoto.modules.net.JsonResponseParser;

/** The body of the question entry answer as a {@link GoodsDetailEntryView}; an empty body gives null. */
public class EntryResponseParser extends JsonResponseParser<GoodsDetailEntryView> {

    @Override
    public GoodsDetailEntryView onSimpleParse(String simpleBody) throws Exception {
        return TextUtils.isEmpty(simpleBody) ? null : JsonUtils.parseObject(simpleBody, GoodsDetailEntryView.class);
    }
}

package com.quanoto.modules.goodsdetail.manager;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.modules.net.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

/** The barrage popups of the goods page: the answer's body is the list of entries. */
public class BarrageParser extends JsonResponseParser<List<BarrageEntity>> {

    @Override
    public List<BarrageEntity> onSimpleParse(String simpleBody) throws Exception {
        if (TextUtils.isEmpty(simpleBody)) {
            return new ArrayList<>();
        }
        return JsonUtils.parseArray(simpleBody, BarrageEntity.class);
    }
}

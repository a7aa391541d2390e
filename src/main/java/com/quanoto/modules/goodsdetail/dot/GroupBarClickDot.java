package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The click params of a tap on the group-buy bar's toggle. */
public class GroupBarClickDot extends DotParamsCallback {

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("actionType", "点击");
        params.put("zone", "拼团");
    }
}

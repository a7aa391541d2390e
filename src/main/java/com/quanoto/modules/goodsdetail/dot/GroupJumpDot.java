package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The jump params of a tap on the group-buy entrance: the goods id and the group page it opens. */
public class GroupJumpDot extends DotParamsCallback {
    private final String goodsId;
    private final String url;

    public GroupJumpDot(String goodsId, String url) {
        this.goodsId = goodsId;
        this.url = url;
    }

    @Override
    public void fillJumpParams(Map<String, String> params) {
        params.put("zone", "拼团");
        params.put("ID", goodsId);
        params.put("nextUrl", url);
    }
}

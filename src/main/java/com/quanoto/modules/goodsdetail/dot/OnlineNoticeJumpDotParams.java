package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.goodsdetail.model.OnlineNotice;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The jump params of a tap on the online notice: the goods id, the notice's dot name and link. */
public class OnlineNoticeJumpDotParams extends DotParamsCallback {
    private final OnlineNotice onlineNotice;
    private final long goodsId;

    public OnlineNoticeJumpDotParams(OnlineNotice onlineNotice, long goodsId) {
        this.onlineNotice = onlineNotice;
        this.goodsId = goodsId;
    }

    @Override
    public void fillJumpParams(Map<String, String> params) {
        params.put("ID", String.valueOf(goodsId));
        params.put("zone", onlineNotice.getDotName());
        params.put("nextUrl", onlineNotice.getSiteUrl());
    }
}

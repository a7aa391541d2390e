package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.goodsdetail.model.OnlineNotice;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The response dot of a shown online notice: the notice's dot name and text. */
public class OnlineNoticeDotParams extends DotParamsCallback {
    private final OnlineNotice onlineNotice;

    public OnlineNoticeDotParams(OnlineNotice onlineNotice) {
        this.onlineNotice = onlineNotice;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("actionType", "出现");
        params.put("zone", onlineNotice.getDotName());
        params.put("content", onlineNotice.getText());
    }
}

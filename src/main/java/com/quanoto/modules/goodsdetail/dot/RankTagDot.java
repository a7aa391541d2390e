package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.Map;

/** The jump params of a tap on the tag at the picture's corner: the tag kind as zone, its link, the page's common attributes. */
public class RankTagDot extends DotParamsCallback {
    private final String tagType;
    private final String jumpUrl;
    private final GoodsDetailDotBuilder dotBuilder;

    public RankTagDot(String tagType, String jumpUrl, GoodsDetailDotBuilder dotBuilder) {
        this.tagType = tagType;
        this.jumpUrl = jumpUrl;
        this.dotBuilder = dotBuilder;
    }

    @Override
    public void fillJumpParams(Map<String, String> params) {
        params.putAll(dotBuilder.goodsdetailCommAttributeMap);
        params.put("zone", tagType);
        params.put("nextUrl", jumpUrl);
    }
}

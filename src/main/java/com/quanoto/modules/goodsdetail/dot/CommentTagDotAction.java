package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** The jump params of a tap on a comment tag of the goods page: the goods id and the tag's name. */
public class CommentTagDotAction extends DotParamsCallback {
    private final long goodsId;
    private final String tagName;

    public CommentTagDotAction(long goodsId, String tagName) {
        this.goodsId = goodsId;
        this.tagName = tagName;
    }

    @Override
    public void fillJumpParams(Map<String, String> params) {
        params.put("ID", String.valueOf(goodsId));
        params.put("zone", "评价标签");
        params.put("content", tagName);
    }
}

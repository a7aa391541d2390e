package com.taobao.taopai.business.request.inputRecommendTag;

import java.io.Serializable;

/** 输入推荐标签的请求参数: the caption typed so far, which the tags are recommended for. */
public class InputRecommendTagRequestParams implements Serializable {

    public String captionText;

    public InputRecommendTagRequestParams(String captionText) {
        this.captionText = captionText;
    }
}

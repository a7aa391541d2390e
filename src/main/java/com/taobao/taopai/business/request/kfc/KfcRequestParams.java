/*
 * Serializable tag-check request for a category; the constructor turns the tag list into JSON text
 * with fastjson, so subtitles holds a string, e.g. a list of a and b becomes ["a","b"].
 */
package com.taobao.taopai.business.request.kfc;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class KfcRequestParams implements Serializable {
    public String bizType;//类目

    public String subtitles;//需要校验的标签(json格式)

    static {
        ReportUtil.addClassCallTime(-299553827);
    }

    public KfcRequestParams(String bizType, ArrayList<String> subtitles) {
        this.bizType = bizType;
        this.subtitles = JSON.toJSONString(subtitles);
    }
}

/*
 * Carries the bizType and item id sent with a tag request, both set once through the constructor.
 */
package com.taobao.taopai.business.request.tag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagRequestParams implements Serializable {

    public String bizType;
    public String itemId;

    static {
        ReportUtil.addClassCallTime(-719833863);
    }

    public TagRequestParams(String bizType, String itemId) {
        this.bizType = bizType;
        this.itemId = itemId;
    }
}

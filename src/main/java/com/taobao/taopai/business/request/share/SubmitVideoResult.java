/*
 * Holds the string that the reply carries under the JSON key "model", mapped by the fastjson
 * annotation.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SubmitVideoResult {
    @JSONField(name = "model")
    public String model;

    static {
        ReportUtil.addClassCallTime(1610911431);
    }
}

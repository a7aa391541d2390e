/*
 * Payload of the configuration response. The JSON key "config" maps onto a single public string
 * field, which callers read directly.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopConfigResponseData implements IMTOPDataObject, Serializable {
    @JSONField(name = "config")
    public String config;

    static {
        ReportUtil.addClassCallTime(535462600);
        ReportUtil.addClassCallTime(-350052935);
    }
}

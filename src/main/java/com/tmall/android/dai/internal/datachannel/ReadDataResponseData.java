/*
 * Payload of the data-read response. The JSON keys "expires_in" and "result" map onto a public
 * long and a public list of strings, which callers read directly.
 */
package com.tmall.android.dai.internal.datachannel;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReadDataResponseData implements IMTOPDataObject, Serializable {
    @JSONField(name = "expires_in")
    public long expiresIn;
    @JSONField(name = "result")
    public List<String> result;

    static {
        ReportUtil.addClassCallTime(-137456325);
        ReportUtil.addClassCallTime(-350052935);
    }
}

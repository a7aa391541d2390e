/*
 * Plain holder for one send: aggregation and business types as strings, a send flag, an optional
 * boxed event id and the content.
 */
package com.alibaba.motu.crashreportadapter.module;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdapterSendModule {
    public String aggregationType;
    public String businessType;
    public String sendFlag;
    public Integer eventId;
    public String sendContent;

    static {
        ReportUtil.addClassCallTime(-1002743600);
    }
}

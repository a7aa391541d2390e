/*
 * Message extra data with two public string fields, logisticsName and rightUpSmallContent, which
 * callers set directly.
 */
package com.quanoto.modules.message.model.extra;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AfterSaleAndLogisticsExtraData extends MessageExtraDataBase {
    private static final long serialVersionUID = 4918466701965181997L;
    public String logisticsName;
    public String rightUpSmallContent;

    static {
        // Runs once when the class initializes, reporting a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(-1341753121);
    }
}

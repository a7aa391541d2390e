/*
 * Extends the logistics title item, which has a title and a tip, with a waybill number and an
 * integer complaint status that defaults to 0.
 */
package com.quanoto.order.model.logistics;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogisticsComplainModel extends LogisticsTitleModel {
    private static final long serialVersionUID = -862886077193748308L;
    public String waybillNum;
    public int complainStatus;

    static {
        ReportUtil.addClassCallTime(1700478655);
    }
}

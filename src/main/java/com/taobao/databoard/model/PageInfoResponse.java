/*
 * Pairs an integer code with a PageMeasureData payload that lists MeasureInfo entries.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

//    返回的response
public class PageInfoResponse {
    public int code;
    public PageMeasureData data;

    static {
        ReportUtil.addClassCallTime(1625853354);
    }
}

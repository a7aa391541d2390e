/*
 * Pairs an integer code with a PageData payload of PageItem entries.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageItemResponse {
    public int code;
    public PageData data;

    static {
        ReportUtil.addClassCallTime(-1049465073);
    }
}

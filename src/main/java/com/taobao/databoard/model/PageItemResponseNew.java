/*
 * Pairs an integer code with a PageDataNew payload of PageItemNew entries.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageItemResponseNew {
    public int code;
    public PageDataNew data;

    static {
        ReportUtil.addClassCallTime(-1546963951);
    }
}

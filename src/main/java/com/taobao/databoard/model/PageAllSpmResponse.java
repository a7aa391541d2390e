/*
 * Pairs an integer code with a DataInfo map payload in data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageAllSpmResponse {
    public int code;
    public DataInfo data;

    static {
        ReportUtil.addClassCallTime(1643059595);
    }
}

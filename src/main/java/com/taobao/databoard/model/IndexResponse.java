/*
 * Pairs an integer code with an IndexInfoList payload in data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

// 返回的response
public class IndexResponse {
    public int code;
    public IndexInfoList data;

    static {
        ReportUtil.addClassCallTime(1596080199);
    }
}

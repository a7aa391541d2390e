/*
 * Lists PageItem entries in items, and PageItemResponse holds it as its data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

// 获取页面指标数据返回数据
public class PageData {
    public List<PageItem> items;

    static {
        ReportUtil.addClassCallTime(1931409733);
    }
}

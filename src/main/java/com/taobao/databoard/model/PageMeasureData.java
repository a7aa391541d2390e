/*
 * Lists MeasureInfo entries in items, and PageInfoResponse carries it as data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

// 获取页面指标个数返回数据
public class PageMeasureData {
    public List<MeasureInfo> items;

    static {
        ReportUtil.addClassCallTime(-1025889235);
    }
}

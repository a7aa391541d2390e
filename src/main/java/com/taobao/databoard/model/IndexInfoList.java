/*
 * Lists MeasureInfo entries in items, and IndexResponse holds it as its data field.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

// 获取指标个数返回数据
public class IndexInfoList {
    public ArrayList<MeasureInfo> items;

    static {
        ReportUtil.addClassCallTime(2114104946);
    }
}

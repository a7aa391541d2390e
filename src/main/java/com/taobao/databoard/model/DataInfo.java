/*
 * Wraps a string-to-string map, items, which PageAllSpmResponse carries as its data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class DataInfo {
    public HashMap<String,String> items;

    static {
        ReportUtil.addClassCallTime(-1433799196);
    }
}

/*
 * Holds three public integer metrics (size, depth and width) with no behaviour.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DomInfo {
    public int size;
    public int depth;
    public int width;

    static {
        ReportUtil.addClassCallTime(360988527);
    }
}

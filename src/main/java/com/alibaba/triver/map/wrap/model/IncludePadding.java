/*
 * Serializable holder for four integer padding values, one per side, each zero until assigned.
 */
package com.alibaba.triver.map.wrap.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class IncludePadding implements Serializable {
    public int left;
    public int top;
    public int bottom;
    public int right;

    static {
        ReportUtil.addClassCallTime(-262477141);
    }
}

/*
 * Base type for the chart config objects: it gives every subclass a public hidden flag that starts
 * out false.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseChartConfig {
    // 是否展示
    public boolean hidden = false;

    static {
        ReportUtil.addClassCallTime(-1303697788);
    }
}

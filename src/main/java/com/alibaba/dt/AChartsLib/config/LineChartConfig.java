/*
 * ChartConfig subtype with no added fields. Constructing it still creates three default X and
 * three default Y axes.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LineChartConfig extends ChartConfig{
    static {
        ReportUtil.addClassCallTime(-1690535551);
    }
}

/*
 * Style values for the highlight line: a dash flag, a hex color string and a stroke width, plus
 * the inherited hidden flag.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HighLightConfig extends BaseChartConfig {
    // 是否为点线
    public boolean isDash = false;
    // 线条颜色
    public String color = "#666666";
    // 线条宽度
    public float width = 2;

    static {
        ReportUtil.addClassCallTime(1618028107);
    }
}

/*
 * AxisConfig for vertical axes, adding one start-at-zero flag. ChartConfig builds three of these,
 * at indices 0 to 2.
 */
package com.alibaba.dt.AChartsLib.config.axis;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YAxisConfig extends  AxisConfig {
    // y轴是否被强制设置需要从0开始
    public boolean isForcedStartAtZero = false;

    static {
        ReportUtil.addClassCallTime(-107330759);
    }
}

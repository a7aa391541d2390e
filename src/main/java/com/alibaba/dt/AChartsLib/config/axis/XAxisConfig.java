/*
 * X-axis variant of AxisConfig that adds nothing. ChartConfig creates three of these by default.
 */
package com.alibaba.dt.AChartsLib.config.axis;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class XAxisConfig extends AxisConfig {
    static {
        ReportUtil.addClassCallTime(1689620600);
    }
}

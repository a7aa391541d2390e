/*
 * LineChartConfig subtype that adds nothing. Its implicit super call still builds the three
 * default axes.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CombindedChartConfig extends LineChartConfig {
    static {
        ReportUtil.addClassCallTime(-1274944018);
    }

    public CombindedChartConfig() {
    }
}

/*
 * Bar-chart y series that adds nothing to RectAxisChartDataSet beyond its constructor.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BarDataSet extends RectAxisChartDataSet {
    static {
        ReportUtil.addClassCallTime(2029804528);
    }

    public BarDataSet(List<Double> yVals) {
        super(yVals);
    }
}

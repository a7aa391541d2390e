/*
 * A LineDataSet for stacked lines that adds no state or behaviour of its own; the y values pass
 * straight to the parent.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class StackedLineDataSet extends LineDataSet{
    static {
        ReportUtil.addClassCallTime(-331920824);
    }

    public StackedLineDataSet(List<Double> yVals) {
        super(yVals);
    }
}

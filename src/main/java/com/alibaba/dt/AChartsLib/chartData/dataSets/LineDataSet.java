/*
 * Line-chart y series that only adds a displayJoint flag, true by default.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LineDataSet extends RectAxisChartDataSet {
    /**
     * This field hides the inherited displayJoint, so code reading it through a LineDataSet
     * reference sees this one, while code reading it through a supertype reference sees the
     * inherited field.
     */
    public boolean displayJoint = true;

    static {
        ReportUtil.addClassCallTime(256884729);
    }

    public LineDataSet(List<Double> yVals) {
        super(yVals);
    }
}

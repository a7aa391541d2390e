/*
 * Axis-based scatter plot setup: init enables touch response and appends axis, grid, scatter plot,
 * cross and cross marker view decorators. Unlike the line, combined and stacked strategies, it
 * leaves isBlock at whatever value super.init() set.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.ScatterPlotDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossMarkerViewDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScatterChartStragy extends AxisStrategyBase {

    static {
        ReportUtil.addClassCallTime(-1255916595);
    }

    public ScatterChartStragy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new ScatterPlotDecorator(mChart));
        // Cross decorators take the place of the highlight and marker view decorators that the
        // other axis strategies register.
        addDecorator(new CrossDecorator(mChart));
        addDecorator(new CrossMarkerViewDecorator(mChart));
    }
}

/*
 * Axis-based stacked bar setup: init clears isBlock, enables touch response, and appends axis,
 * grid, stacked data, highlight and marker view decorators.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.StackedDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StackedBarChartStrategy extends AxisStrategyBase {
    static {
        ReportUtil.addClassCallTime(-1204884582);
    }
    public StackedBarChartStrategy(Chart chart) {
        super(chart);
    }
    @Override
    protected void init() {
        super.init();
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        // Unlike the line and combined strategies, no node circle or node value decorators are
        // registered, so only five decorators are appended here.
        addDecorator(new StackedDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }
}

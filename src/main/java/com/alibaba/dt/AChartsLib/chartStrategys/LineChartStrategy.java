/*
 * Sets up an axis-based line chart. init runs the base setup, clears isBlock and enables touch
 * response. It then appends axis, grid, line data, highlight, node circle, node value and marker
 * view decorators.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.LineDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeCircleDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LineChartStrategy extends AxisStrategyBase {

    static {
        ReportUtil.addClassCallTime(365032914);
    }

    public LineChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new LineDataDecorator(mChart));
        // These are the same decorators as the combined strategy, but here highlight and node
        // circles come before node values, so their positions in the decorator list differ.
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new NodeCircleDecorator(mChart));
        addDecorator(new NodeValueDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }
}

/*
 * Configures a bar chart on top of the cached axis drawing. It turns off block mode, enables touch
 * and registers six decorators whose list order is their drawing order. Axis and grid therefore
 * sit beneath the bars, with highlight, values and marker view after them. It also defines the two
 * bar directions stored by BlockChartStrategy.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BarDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BarChartStrategy extends AxisStrategyBase{
    static {
        ReportUtil.addClassCallTime(-124046967);
    }

    public BarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        // The parent init runs first so these flags and decorators are applied after its setup.
        super.init();
        this.isBlock = false;
        this.isResponse2Touch = true;
        // Later decorators paint over earlier ones, so changing this order changes what covers
        // what.
        this.addDecorator(new AxisDecorator(mChart));
        this.addDecorator(new GridDecorator(mChart));
        this.addDecorator(new BarDataDecorator(mChart));
        this.addDecorator(new HighlightDecorator(mChart));
        this.addDecorator(new NodeValueDecorator(mChart));
        this.addDecorator(new MarkerViewDecorator(mChart));
    }

    public enum BarChartDirection {
        VERTICAL, HORIZONTAL
    }
}

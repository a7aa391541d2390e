/*
 * Configures an axis-based chart that mixes several series kinds. After the base setup, init
 * clears the isBlock flag and turns on touch response. It then registers seven decorators: axes,
 * grid, combined series data, node values, highlight, node circles and a marker view.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.CombinedDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeCircleDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CombinedChartStrategy extends AxisStrategyBase {

    static {
        ReportUtil.addClassCallTime(-1140769823);
    }

    public CombinedChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // These flags are set after super.init(), so they override whatever the base class
        // assigned. The decorators are appended in the order written here.
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new CombinedDataDecorator(mChart));
        addDecorator(new NodeValueDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new NodeCircleDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }
}

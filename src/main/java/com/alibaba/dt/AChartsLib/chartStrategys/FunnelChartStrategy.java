/*
 * Block-style strategy for funnel charts: init keeps the BlockChartStrategy setup, enables touch
 * response, and appends a single FunnelDecorator bound to the same chart.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.FunnelDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FunnelChartStrategy extends BlockChartStrategy {

    static {
        ReportUtil.addClassCallTime(327544848);
    }

    public FunnelChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;
        addDecorator(new FunnelDecorator(mChart));
    }
}

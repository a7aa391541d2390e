/*
 * Polar strategy for Nightingale rose charts. init runs the full PolarChartStrategy setup, then
 * empties mDecoratorList and adds only a polar axis decorator and a rose decorator.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.NightingaleRoseDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarAxisDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NightingaleRoseChartStrategy extends PolarChartStrategy {

    static {
        ReportUtil.addClassCallTime(119211677);
    }

    public NightingaleRoseChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Clearing after super.init() keeps inherited fields such as isResponse2Touch but drops
        // the pie data and polar node decorators the parent added.
        mDecoratorList.clear();
        addDecorator(new PolarAxisDecorator(mChart));
        addDecorator(new NightingaleRoseDecorator(mChart));
    }
}

/*
 * Polar strategy for radar charts. After the parent's init, mDecoratorList is emptied and rebuilt
 * with radar axis, radar and polar node decorators. The parent's pie data decorator is dropped,
 * and a polar node decorator is added back last.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarNodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.RadarAxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.RadarDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RadarChartStrategy extends PolarChartStrategy {

    static {
        ReportUtil.addClassCallTime(686755510);
    }

    public RadarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        mDecoratorList.clear();
        addDecorator(new RadarAxisDecorator(mChart));
        addDecorator(new RadarDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }
}

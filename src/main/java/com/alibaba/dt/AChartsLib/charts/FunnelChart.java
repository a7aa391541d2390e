/*
 * Chart view for funnels. initialize installs a plain BlockChartStrategy as the chart's strategy
 * and nests a FunnelChartStrategy inside it as a decorator. The funnel strategy therefore lives in
 * the outer strategy's decorator list.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.FunnelChartStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FunnelChart extends Chart{
    /**
     * Holds the nested funnel strategy so it stays reachable after being added to the outer
     * strategy.
     */
    private FunnelChartStrategy funnelChartStrategy;

    static {
        ReportUtil.addClassCallTime(1641740848);
    }

    public FunnelChart(Context context) {
        super(context);
    }

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunnelChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        // This runs after super.initialize, so it replaces any strategy the base class set. Both
        // strategies receive this view as their chart.
        mChartStrategy = new BlockChartStrategy(this);
        funnelChartStrategy = new FunnelChartStrategy(this);
        mChartStrategy.addDecorator(funnelChartStrategy);
    }
}

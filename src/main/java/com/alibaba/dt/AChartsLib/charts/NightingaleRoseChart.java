/*
 * Chart view for Nightingale rose charts. initialize replaces the strategy with a
 * BlockChartStrategy whose decorators are a legend, the rose strategy and a polar node decorator,
 * in that order. It also gives the view a fresh ChartConfig. setSelectedIndex only records the
 * index.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.NightingaleRoseChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarNodeDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NightingaleRoseChart extends Chart {

    private NightingaleRoseChartStrategy nightingaleRoseChartStrategy;

    static {
        ReportUtil.addClassCallTime(1224736183);
    }

    public NightingaleRoseChart(Context context) {
        super(context);
    }

    public NightingaleRoseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightingaleRoseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        mChartStrategy = new BlockChartStrategy(this);
        nightingaleRoseChartStrategy = new NightingaleRoseChartStrategy(this);
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(nightingaleRoseChartStrategy);
        // The rose strategy clears its own inherited polar node decorator, so this one is attached
        // to the outer strategy instead, after the rose strategy.
        mChartStrategy.addDecorator(new PolarNodeDecorator(this));

        // Assigned after super.initialize, so it replaces any config the base class set.
        mChartConfig = new ChartConfig();
    }

    @Override
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

/*
 * Mixed-type axis chart. initialize wires a BlockChartStrategy with a legend decorator followed by
 * the CombinedChartStrategy, adds no title decorator, and installs a CombindedChartConfig.
 * setBarOriention passes a bar direction to the block strategy. setChartData defers to
 * BaseAxisChart, so new data still flags the graphic buffer for update.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.CombinedChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.CombindedChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 混合图表
 *
 */
public class CombinedChart extends BaseAxisChart {
    static {
        ReportUtil.addClassCallTime(-2028493233);
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartStrategy = new BlockChartStrategy(this);

        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new CombinedChartStrategy(this));
        // Assigned after super.initialize, so it replaces any config the superclass set up.
        mChartConfig = new CombindedChartConfig();
    }

    /**
     * Works only while mChartStrategy is the BlockChartStrategy created in initialize; the cast
     * throws otherwise.
     */
    public void setBarOriention(BarChartStrategy.BarChartDirection direction) {
        ((BlockChartStrategy) mChartStrategy).setBarChartOriention(direction);
    }

    @Override
    public Chart setChartData(ChartData data) {
        return super.setChartData(data);
    }
}

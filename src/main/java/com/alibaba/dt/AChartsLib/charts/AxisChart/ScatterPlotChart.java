/*
 * Scatter plot view. initialize sets up a BlockChartStrategy with a legend decorator followed by
 * ScatterChartStragy, and adds no title decorator. It installs the same CombindedChartConfig type
 * that CombinedChart uses, while data and redraw-flag handling come from BaseAxisChart.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.ScatterChartStragy;
import com.alibaba.dt.AChartsLib.config.CombindedChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 散点图
 *
 */
public class ScatterPlotChart extends BaseAxisChart{
    static {
        ReportUtil.addClassCallTime(149939241);
    }

    public ScatterPlotChart(Context context) {
        super(context);
    }

    public ScatterPlotChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterPlotChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartStrategy = new BlockChartStrategy(this);

        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new ScatterChartStragy(this));
        // Overrides any config left by super.initialize, since it is assigned after that call.
        mChartConfig=new CombindedChartConfig();


    }
}

/*
 * Stacked bar chart view. initialize wires a BlockChartStrategy with title, legend and
 * StackedBarChartStrategy decorators in that order. It sets no chart config of its own and, unlike
 * BarChart, has no orientation setter, so its config and bar direction are whatever the
 * superclasses and the block strategy provide.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.StackedBarChartStrategy;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 堆积图
 *
 */
public class StackedBarChart extends BaseAxisChart {
    static {
        ReportUtil.addClassCallTime(1976050376);
    }

    public StackedBarChart(Context context) {
        super(context);
    }

    public StackedBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        // Replaces whatever strategy super.initialize may have left in mChartStrategy before any
        // decorators are added.
        mChartStrategy = new BlockChartStrategy(this);
        mChartStrategy.addDecorator(new TitleDecorator(this));
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new StackedBarChartStrategy(this));
    }
}

/*
 * Draws a bar chart view that can run horizontally or vertically. initialize builds a
 * BlockChartStrategy and registers a title decorator, a legend decorator and the BarChartStrategy
 * on it, in that order, and setBarOriention passes a direction to that block strategy. Data
 * storage and the redraw flag come from BaseAxisChart.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 柱状图，可以横向或竖向
 *
 */
public class BarChart extends BaseAxisChart {
    static {
        ReportUtil.addClassCallTime(1660485461);
    }

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        // super.initialize runs first, so the axis graphic buffer already exists before the
        // strategy and its decorators are built.
        mChartStrategy = new BlockChartStrategy(this);

        mChartStrategy.addDecorator(new TitleDecorator(this));
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new BarChartStrategy(this));

    }

    /**
     * The cast relies on initialize having stored a BlockChartStrategy in mChartStrategy; any
     * other strategy type there makes this throw ClassCastException.
     */
    public void setBarOriention(BarChartStrategy.BarChartDirection direction) {
        ((BlockChartStrategy) mChartStrategy).setBarChartOriention(direction);
    }
}

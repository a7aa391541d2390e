/*
 * Radar chart view that extends Chart directly, so it has no axis graphic buffer and no
 * redraw-flag handling. initialize creates a BlockChartStrategy and registers one
 * RadarChartStrategy as its only decorator, with no title or legend.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.RadarChartStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 雷达图
 */
public class RadarChart extends Chart {

    /**
     * The same instance that initialize adds to mChartStrategy as a decorator.
     */
    private RadarChartStrategy radarChartStrategy;

    static {
        ReportUtil.addClassCallTime(-1713720560);
    }

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        mChartStrategy = new BlockChartStrategy(this);
        radarChartStrategy = new RadarChartStrategy(this);

        mChartStrategy.addDecorator(radarChartStrategy);
    }
}

/*
 * Base view for axis charts that owns an AxisChartGraphicBuffer and keeps its update flag in step
 * with the data. setChartData sets the flag, and onDraw lets the inherited drawing run and then
 * clears it, so only the first draw after new data sees it set. The buffer is created in
 * initialize, so it is null until that has run.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 坐标轴图基类
 *
 */
public class BaseAxisChart extends Chart {
    protected AxisChartGraphicBuffer mChartGraphicBuffer;

    static {
        ReportUtil.addClassCallTime(1482825570);
    }

    public BaseAxisChart(Context context) {
        super(context);
    }

    public BaseAxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAxisChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AxisChartGraphicBuffer getmChartGraphicBuffer() {
        return mChartGraphicBuffer;
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartGraphicBuffer = new AxisChartGraphicBuffer();
    }

    @Override
    public Chart setChartData(ChartData data) {
        super.setChartData(data);
        // Marks the buffer stale after the inherited setter has stored the new data.
        mChartGraphicBuffer.setIsNeedUpdate(true);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //重置更新标记
        if (mChartGraphicBuffer.isNeedUpdate()) {
            mChartGraphicBuffer.setIsNeedUpdate(false);
        }
    }
}

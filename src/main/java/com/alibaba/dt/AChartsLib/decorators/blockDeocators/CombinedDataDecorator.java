/*
 * Draws combined chart data by giving each sub-chart to a decorator for its own kind, inside a
 * clip that leaves out the edge blocks. init makes one line, bar, stacked bar and scatter
 * decorator for the chart. draw clips the canvas, runs drawData and then afterDraw, and restores
 * it.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CombinedDataDecorator extends BaseAxisDataDecorator {
    private Paint mLinePaint;
    private BarDataDecorator barDecorator;
    private LineDataDecorator lineDecorator;
    private StackedDataDecorator stackedDataDecorator;
    private ScatterPlotDecorator scatterPlotDecorator;

    static {
        ReportUtil.addClassCallTime(432724077);
    }

    public CombinedDataDecorator(Chart chart) {
        super(chart);
    }
    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        //设置基础数据折线画笔
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        mLinePaint=new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // One decorator per kind is made here and reused for every sub-chart of that kind; each
        // gets setIsDefaultData(false) before any data is set.
        lineDecorator = new LineDataDecorator(mChart);
        barDecorator = new BarDataDecorator(mChart);
        stackedDataDecorator = new StackedDataDecorator(mChart);
        scatterPlotDecorator = new ScatterPlotDecorator(mChart);
        lineDecorator.setIsDefaultData(false);
        barDecorator.setIsDefaultData(false);
        stackedDataDecorator.setIsDefaultData(false);
        scatterPlotDecorator.setIsDefaultData(false);

    }

    @Override
    public ChartDecorator draw(Canvas c) {
        c.save();
        // The clip is the content area minus the blocks, e.g. content width 1000 with blocks of 40
        // left and 50 right gives x from 40 to 950.
        c.clipRect(mChart.getViewportHandler().getBlockStartLeft(),
                mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());
        drawData(c);
        // afterDraw runs before restore, so it is clipped as well.
        afterDraw(c);
        c.restore();
        return this;
    }

    private void drawData(Canvas c) {

        CombinedChartData combinedChartData = (CombinedChartData) mChart.getChartData();
        List<ChartData> dataset = combinedChartData.getDataArray();
        // Sub-charts are drawn in list order, so later ones paint over earlier ones.
        for (ChartData chartData : dataset) {
            // The first matching check wins, with ScatterPlotChartData tested before LineChartData
            // and StackedBarChartData before BarChartData; data of any other type is not drawn.
            if (chartData instanceof ScatterPlotChartData) {
                // setChartData replaces the sub-chart held from the last call, so each draw shows
                // only the current one.
                scatterPlotDecorator.setChartData((ScatterPlotChartData) chartData);
                scatterPlotDecorator.draw(c);
            } else if (chartData instanceof LineChartData) {
                lineDecorator.setChartData((LineChartData) chartData);
                lineDecorator.draw(c);
            } else if (chartData instanceof StackedBarChartData) {
                stackedDataDecorator.setChartData((StackedBarChartData) chartData);
                stackedDataDecorator.draw(c);
            } else if (chartData instanceof BarChartData) {
                barDecorator.setChartData((BarChartData) chartData);
                barDecorator.draw(c);
            }
        }


    }
}

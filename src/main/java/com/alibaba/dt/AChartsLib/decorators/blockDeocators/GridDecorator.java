/*
 * Draws an axis chart's background grid: horizontal lines at positions that MathUtil computes from
 * the chart data, and vertical lines at each x entry's index (or at evenly stepped positions for
 * scatter plots). draw calls each direction only when its config flag is set, and wraps both in
 * canvas save/restore. Each direction builds one Path in data units, converts it to pixels with
 * the chart's transform util, and swaps axes when a horizontal bar orientation is in use. It then
 * strokes the Path and stores it in a GridPathBuffer. While the chart's graphic buffer reports no
 * update is needed and that cache is non-empty, the cached paths are redrawn instead of being
 * rebuilt.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class GridDecorator extends BlockDecorator{
    /**
     * Passed as the count argument to MathUtil.caculateLinePosition when the horizontal line
     * positions are computed.
     */
    private int defaultLineCount = 5;
    /**
     * Holds the last built grid paths in pixel space, so that unchanged frames can skip
     * recomputation and transformation.
     */
    private AxisChartGraphicBuffer.GridPathBuffer mBuffer = new AxisChartGraphicBuffer.GridPathBuffer();

    static {
        ReportUtil.addClassCallTime(635013206);
    }

    public GridDecorator(Chart chart) {
        super(chart);
    }

    public GridDecorator(Chart chart, Float width, Float height) {
        super(chart, width, height);
    }

    public GridDecorator(Chart chart, Float width, Float height, int BlockType) {
        super(chart, width, height, BlockType);
    }

    @Override
    protected void init() {
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        // The alpha must be set after setColor, because Android's setColor replaces the whole ARGB
        // value, alpha included.
        mDecoratorPainter.setAlpha(120);
        mDecoratorPainter.setStrokeWidth(1);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (this.mChart.getChartData() != null) {
            canvas.save();
            if (mChart.getChartConfig().isXGridShow) {
                drawXGridLine(canvas);
            }
            if (mChart.getChartConfig().isYGridShow) {
                drawYGridLine(canvas);
            }
            canvas.restore();
        }
        return this;
    }


    protected void drawXGridLine(Canvas canvas) {
        // draw X grid lins
        if (!(((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate()) && !mBuffer.getxGridLines().isEmpty()) {
            // reuse the buffered paths
            for (Path path :mBuffer.getxGridLines() ) {
                canvas.drawPath(path,mDecoratorPainter);
            }
        } else {
            float[] xGridLinePostion;
            ChartData chartData = this.mChart.getChartData();
            chartData.getYVals().get(0);
            // The returned positions are y values in data units, one per horizontal line.
            xGridLinePostion = MathUtil.caculateLinePosition(chartData, defaultLineCount);
            List<Path> xGridLines = new ArrayList<>();
            Path xGridPath = new Path();
            // Every position adds one segment from minX to maxX into the same Path; for example,
            // positions {0, 50, 100} give three horizontal segments in a single path.
            for (int j = 0; j < xGridLinePostion.length; j++) {
                xGridPath.moveTo((float) chartData.getMinX(), xGridLinePostion[j]);
                xGridPath.lineTo((float) chartData.getMaxX(), xGridLinePostion[j]);
            }
            // Converts the path from data values to pixels in place, so it must come before the
            // orientation swap, which works on pixel coordinates.
            mChart.getTransformUtil().transValueToPx(xGridPath);
            // Requires the chart strategy to be a BlockChartStrategy and mChart to be a
            // BaseAxisChart; any other type makes these casts throw.
            if(((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                mChart.getTransformUtil().orientionChangeAndScale(xGridPath); //x Y轴切换
            }
            canvas.drawPath(xGridPath, mDecoratorPainter);
            xGridLines.add(xGridPath);
            // Replaces the cache with a one-element list, so a later reuse draws exactly this
            // path.
            mBuffer.setxGridLines(xGridLines);
        }
    }


    protected void drawYGridLine(Canvas canvas) {
        //draw Y grid line
        if (!(((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate()) && !mBuffer.getyGridLines().isEmpty()) {
            for (Path path :mBuffer.getyGridLines() ) {
                canvas.drawPath(path,mDecoratorPainter);
            }
        } else {
            float[] yGridLinePostion;
            ChartData chartData = this.mChart.getChartData();
            List<Path> yGridLines = new ArrayList<>();
            List<AxisXDataSet> axisXDataSets = chartData.getXVals();
            Path yGridPath = new Path();
            if (chartData instanceof ScatterPlotChartData){
                // Scatter plots space their vertical lines evenly between minX and maxX, passing
                // the x value count minus one as the step argument; other charts place one line at
                // each entry of the first x data set.
                ScatterPlotXDataSet scatterPlotXDataSet = (ScatterPlotXDataSet)axisXDataSets.get(0);
                yGridLinePostion = MathUtil.calculateStepMinAndMax((float)mChart.getChartData().getMinX(),(float) mChart.getChartData().getMaxX(),scatterPlotXDataSet.getXVals().size() - 1);
                for (int j = 0 ; j < yGridLinePostion.length ; j++) {
                    yGridPath.moveTo(yGridLinePostion[j], (float) chartData.getMinY());
                    yGridPath.lineTo(yGridLinePostion[j], (float) chartData.getMaxY());
                }
            }else {
                // Only the first x data set is read, so the list must be non-empty; each entry
                // contributes a vertical segment from minY to maxY at its index.
                for (int j = 0; j < axisXDataSets.get(0).getXVals().size(); j++) {
                    ChartEntry startPoint = (ChartEntry) axisXDataSets.get(0).getXVals().get(j);
                    yGridPath.moveTo(startPoint.getIndex(), (float) chartData.getMinY());
                    yGridPath.lineTo(startPoint.getIndex(), (float) chartData.getMaxY());
                }
            }
            mChart.getTransformUtil().transValueToPx(yGridPath);
            if(((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL){
                mChart.getTransformUtil().orientionChangeAndScale(yGridPath);
            }
            canvas.drawPath(yGridPath, mDecoratorPainter);
            yGridLines.add(yGridPath);
            mBuffer.setyGridLines(yGridLines);
        }
    }
}

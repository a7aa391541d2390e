/*
 * Draws a bubble chart. For each paired X and Y data set it converts the points to pixels, adds
 * one circle per non-null value to a path and fills that path in the data set's colour. draw clips
 * to the chart's block area first, so bubbles near the edge are cut at the boundary. Data is read
 * from the chart on every draw unless isDefaultData is turned off and data is supplied through
 * setChartData.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 功能描述: 描述ScatterPlot中数据的装饰器，负责绘制气泡图
 */

public class ScatterPlotDecorator extends BaseAxisDataDecorator {

    private ScatterPlotChartData mChartData;
    /**
     * While true, drawData replaces mChartData with the chart's data on each draw, so setChartData
     * only takes effect after setIsDefaultData(false).
     */
    private boolean isDefaultData = true;

    static {
        ReportUtil.addClassCallTime(620195419);
    }

    public ScatterPlotDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {

        super.init();

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        //根据chart的Block区域进行裁剪，点最多只可绘制到chart边界
        canvas.save();
            // The clip is the content area with each of the viewport handler's four block margins
            // removed.
            canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft() , mChart.getViewportHandler().getBlockStartTop(),
                    mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                    mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());
            drawData(canvas);
            afterDraw(canvas);
        canvas.restore();

        return this;
    }

    public void drawData(Canvas canvas) {

        if (isDefaultData){
            mChartData = (ScatterPlotChartData)mChart.getChartData();
        }

        if (mChartData != null) {
            drawScatterPlot(canvas);
        }
    }

    public void setIsDefaultData(boolean isDefaultData) {
        this.isDefaultData = isDefaultData;
    }

    public void setChartData(ScatterPlotChartData chartData) {
        this.mChartData = chartData;
    }

    private void drawScatterPlot(Canvas canvas) {
        List xVals = mChartData.getXVals();
        List yVals = mChartData.getYVals();
        if (xVals != null && yVals != null) {
            float[] pointArray = new float[2];
            // X and Y data sets are paired by position, so yVals needs at least as many entries as
            // xVals; a pair is drawn only when the Y set's X dependence equals that X set's axis
            // index.
            for (int i = 0; i < xVals.size(); i++) {
                ScatterPlotXDataSet xDataSet = (ScatterPlotXDataSet) xVals.get(i);
                ScatterPlotYDataSet yDataSet = (ScatterPlotYDataSet) yVals.get(i);
                if (yDataSet.getAxisXDependence() == xDataSet.getAxisXIndex()) {
                    Path valuePath = new Path();
                    List<Double> xZVals = xDataSet.getzVals();
                    List<Double> yZVals = yDataSet.getzVals();
                    // X positions come from the X data set's z values rather than its X values.
                    // The joined array holds x, y pairs that are converted to pixels in place,
                    // using the chart's X range and the two extremes computed for this Y axis.
                    float[] xyJoinTransformArray = mChart.getTransformUtil().xyArray2xyJoinArray(xZVals, yDataSet.getYVals());
                    Float[] yValExtremum = MathUtil.caculateAxisYDataMaxAndMin(mChart, yDataSet.getAxisYIndex());
                    mChart.getTransformUtil().pointValuesToPixel(xyJoinTransformArray, (float) mChartData.getMinX(), (float) mChartData.getMaxX(),
                            yValExtremum[0], yValExtremum[1]);

                    // Bubbles default to a radius of 18 px. When the Y set has z values, entry j's
                    // z value becomes the radius, so that list must be at least as long as the
                    // points drawn.
                    Double zBubbleX = new Double(18f);
                    int transIndex = 0;
                    for (int j = 0; j < xDataSet.getXVals().size(); j++) {
                        if (j < yDataSet.getYVals().size()) {//防止越界

                            if (yZVals.size() != 0) {
                                zBubbleX = yZVals.get(j);
                            }
                            // The pair index advances even for null values, which keeps later
                            // points aligned with their entries; X entries beyond the Y list are
                            // skipped.
                            pointArray[0] = xyJoinTransformArray[transIndex];
                            transIndex++;
                            pointArray[1] = xyJoinTransformArray[transIndex];
                            transIndex++;
                            if (((ChartEntry) yDataSet.getYVals().get(j)).getValue() != null) {
                                // Every circle uses the same direction, so under the default
                                // winding fill, overlapping bubbles in one data set fill as a
                                // single shape.
                                valuePath.addCircle(pointArray[0], pointArray[1], zBubbleX.floatValue(), Path.Direction.CCW);
                            }
                        }
                    }

                    // The path is buffered on the data set before the horizontal orientation
                    // change is applied to it.
                    yDataSet.setBufferedPath(valuePath);

                    if (isHorizontal()) {
                        mChart.getTransformUtil().orientionChangeAndScale(valuePath);
                    }

                    mDecoratorPainter.setColor(yDataSet.getDataSetColor());
                    mDecoratorPainter.setStrokeWidth(yDataSet.getStrokeWidth());

                    canvas.drawPath(valuePath, mDecoratorPainter);
                    // setColor takes the data set colour's alpha, so alpha is reset to opaque
                    // afterwards for later use of the shared paint.
                    mDecoratorPainter.setAlpha(255);
                    yDataSet.setIsNewData(false);

                }
            }
        }
    }
}

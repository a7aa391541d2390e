/*
 * Draws the data of a radar chart as one closed outline per Y data set, using the same centre and
 * radius as the axis grid. Each value is placed along its axis at a distance proportional to its
 * value over that axis's maximum. The outline's colour and stroke width come from its data set.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 功能描述: 雷达图的装饰器，负责绘制雷达图
 */

public class RadarDecorator extends NightingaleRoseDecorator {

    static {
        ReportUtil.addClassCallTime(-1490716876);
    }

    public RadarDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {

        super.init();

        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawData(Canvas canvas) {

        RadarChartData chartData = (RadarChartData)mChart.getChartData();

        List<RadarYDataSet> yVals = chartData.getYVals();
        List<Double> axisMax = chartData.getXMaxVal();
        chartData.getMaxY();
        chartData.getMinY();
        float outerRatio = 1f;
        if (chartData.getYVals() != null && chartData.getYVals().size() > 0) {
            ((PolarYDataSet) chartData.getYVals().get(0)).getInnerRatio();
            outerRatio = ((PolarYDataSet) chartData.getYVals().get(0)).getOuterRatio();
        }

        // The geometry matches the grid: the smaller radius is scaled by the outer ratio and
        // measured in from the rectangle's left and top.
        RectF renderRec = scaleRectF(mDrawRecf, outerRatio);
        float renderRecRadiusX = radiusX * outerRatio;
        float renderRecRadiusY = radiusY * outerRatio;

        //最中心点
        float centerX = renderRec.left + Math.min(renderRecRadiusX, renderRecRadiusY);
        float centerY = renderRec.top + Math.min(renderRecRadiusX, renderRecRadiusY);

        int xCount = ((RadarXDataSet) chartData.getXVals().get(0)).getXVals().size();
        // Entry i is drawn on axis i, so each data set needs no more values than axisMax has
        // entries, and xCount sets the angle step for every index.
        for (RadarYDataSet dataSet : yVals) {
            Path polygonPath = new Path();
            boolean started = false;
            for (int i = 0; i < dataSet.getYVals().size(); i++) {
                ChartEntry yVal = (ChartEntry) dataSet.getYVals().get(i);
                // Null values add no point, so the path joins their neighbours; moveTo happens
                // at the first non-null value.
                if (yVal.getValue() != null){
                /*
                因为开始角度是上面的中间 所以 180
                1*360/4 + 180    7*360/7 + 180  6*360/6 + 180   5*360/5 + 180  4*360/4 + 180
                */
                    float x = (float)(centerX + Math.min(renderRecRadiusX, renderRecRadiusY)/axisMax.get(i)*((Double) yVal.getValue() - chartData.getMinY()) * Math.sin(Math.PI * (i * 360.0 / xCount + 180) / 180));
                    // The distance from the centre is the radius divided by the axis maximum,
                    // times the value minus the chart minimum: radius 200, axis maximum 50, value
                    // 25 and minimum 0 give 100 px along the axis.
                    float y = (float)(centerY + Math.min(renderRecRadiusX, renderRecRadiusY)/axisMax.get(i)*((Double) yVal.getValue() - chartData.getMinY()) * Math.cos(Math.PI * (i * 360.0 / xCount + 180) / 180));
                    if (!started) {
                        polygonPath.moveTo(x, y);
                        started = true;
                    } else {
                        polygonPath.lineTo(x, y);
                    }
                }
            }
            // A data set whose values are all null gives an empty path, so nothing visible is
            // drawn for it.
            polygonPath.close();
            // The paint keeps the STROKE style set in init, so outlines are drawn unfilled.
            mDecoratorPainter.setColor(dataSet.getDataSetColor());
            mDecoratorPainter.setStrokeWidth(dataSet.getLineWidth());
            canvas.drawPath(polygonPath, mDecoratorPainter);
        }

    }
}

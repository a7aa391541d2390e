/*
 * Draws the polar grid for a Nightingale rose. It reuses the parent's draw() to fit the square,
 * and its drawData() draws five concentric rings spaced between the first data set's inner and
 * outer ratios, alternating solid and dashed, plus one dashed spoke per stack entry from the
 * center to the outer ring.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 极坐标轴装饰器
 */
public class PolarAxisDecorator extends NightingaleRoseDecorator {
    protected DashPathEffect dashPathEffect;
    protected float[] dashEffect;

    static {
        ReportUtil.addClassCallTime(-1771512101);
    }

    public PolarAxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        mDecoratorPainter.setStrokeWidth(2f);
        dashEffect = new float[2];
        dashEffect[0] = 10;
        dashEffect[1] = 8;
        // Dashes of 10 px drawn and 8 px skipped, starting 5 px into the pattern; applied only to
        // the odd rings and to the spokes.
        dashPathEffect = new DashPathEffect(dashEffect, 5);
    }


    @Override
    protected void preDrawDataSolution() {
        // isBlock is raised only while the touch viewport block is computed for this decorator at
        // a 100 by 100 size.
        isBlock = true;
        setBlockSizeWithPx(100f, 100f, 100, 100);
        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
        isBlock = false;
    }


    @Override
    protected void drawData(Canvas canvas) {
        NightingaleRoseChartData chartData = (NightingaleRoseChartData) mChart.getChartData();
        List<Double> stack = chartData.getStackDataList();
        float innerRatio = 0;
        float outerRatio = 1;
        // With no data sets the grid spans ratios 0 to 1.
        if (chartData.getYVals() != null && chartData.getYVals().size() > 0) {
            innerRatio = ((PolarYDataSet) chartData.getYVals().get(0)).getInnerRatio();
            outerRatio = ((PolarYDataSet) chartData.getYVals().get(0)).getOuterRatio();
        }

        RectF currentDrawRectF = scaleRectF(mDrawRecf, outerRatio);
        float currentRadiusX = radiusX * outerRatio;    //当前所画内容的X半径
        float currentRadiusY = radiusY * outerRatio;    //当前所画内容的Y半径
        float ratio = 1f;
        // The ratio steps through 1, 0.8, 0.6, 0.4 and 0.2, mapped into the inner to outer range;
        // with inner 0.2 and outer 1 the rings sit at 1, 0.84, 0.68, 0.52 and 0.36, and rings 1
        // and 3 are dashed.
        for (int i = 0; i < 5; i++) {
            mDecoratorPainter.setStrokeWidth(2f);
            if (i % 2 > 0) {
                mDecoratorPainter.setPathEffect(dashPathEffect);
            } else {
                mDecoratorPainter.setPathEffect(null);
            }
            RectF radioBetween = scaleRectF(mDrawRecf, (outerRatio - innerRatio) * ratio + innerRatio);
            canvas.drawArc(radioBetween, 0, 360, true, mDecoratorPainter);
            ratio -= 0.2f;
        }
        // The scaled rect's left plus its half size equals the drawing square's center, whatever
        // the outer ratio.
        float centerWidth = currentDrawRectF.left + Math.min(currentRadiusX, currentRadiusY);
        float centerHeight = currentDrawRectF.top + Math.min(currentRadiusX, currentRadiusY);
        int size = stack.size();
        mDecoratorPainter.setPathEffect(dashPathEffect);
        Path path = new Path();
        // Angles use integer arithmetic: with 4 entries the first spoke is at -45 + 180 = 135
        // degrees, up and right of the center, and each next spoke steps back 90; with 7 entries
        // 360 / 7 / 2 truncates to 25. An empty stack draws no spoke and performs no division.
        for (int i = 0; i < size; i++) {
            Path path1 = new Path();
            path1.moveTo(centerWidth, centerHeight);
            path1.lineTo((float) (centerWidth +
                    Math.min(currentRadiusX, currentRadiusY) * Math.sin(Math.PI * ((-360 / size / 2 - i * 360 / size) + 180) / 180)), (float) (centerHeight + Math.min(currentRadiusX, currentRadiusY) * Math.cos(Math.PI * ((-360 / size / 2 - i * 360 / size) + 180) / 180)));
            path.addPath(path1);
        }
        canvas.drawPath(path, mDecoratorPainter);
    }
}

/*
 * Draws the background grid of a radar chart: five nested polygons or circles in alternating
 * fills, one spoke per X entry, and a label at each spoke's end. preDrawDataSolution first
 * reserves a fixed block margin through the chart's drawing strategy. drawData then works inside
 * the scaled drawing rectangle and radii inherited from the radar base class. Every step reuses
 * one shared Paint, so each sets the style, colour and width it needs before drawing.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 功能描述: 描述雷达图中轴数据的装饰器，负责画雷达图中的坐标轴
 */

public class RadarAxisDecorator extends RadarDecorator {

    private boolean isCircle = false;

    static {
        ReportUtil.addClassCallTime(-1447849965);
    }

    public RadarAxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {

        super.init();

        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    protected void preDrawDataSolution() {

        // isBlock is true only for the duration of the calculateTouchViewportBlock call, which is
        // made with margins of 100 px on all four sides, and is reset afterwards.
        isBlock = true;

        setBlockSizeWithPx(100, 100, 100, 100);

        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);

        isBlock = false;
    }

    @Override
    protected void drawData(Canvas canvas) {

        RadarChartData chartData = (RadarChartData)mChart.getChartData();

        chartData.getMaxY();
        chartData.getMinY();
        float innerRatio = 0f;
        float outerRatio = 1f;
        // Both ratios come from the first Y data set; with no Y data set the grid spans the full
        // radius with an inner ratio of 0.
        if (chartData.getYVals() != null && chartData.getYVals().size() > 0) {
            innerRatio = ((PolarYDataSet) chartData.getYVals().get(0)).getInnerRatio();
            outerRatio = ((PolarYDataSet) chartData.getYVals().get(0)).getOuterRatio();
        }

        RectF renderRec = scaleRectF(mDrawRecf, outerRatio);
        float renderRecRadiusX = radiusX * outerRatio;
        float renderRecRadiusY = radiusY * outerRatio;

        //最中心点
        float centerX = renderRec.left + Math.min(renderRecRadiusX, renderRecRadiusY);
        // The centre is placed the smaller of the two radii in from the left and top edges of the
        // scaled rectangle, and that smaller radius is used for every ring and spoke, so the grid
        // stays regular when the rectangle is not square.
        float centerY = renderRec.top + Math.min(renderRecRadiusX, renderRecRadiusY);

        // The spoke count comes from the first X data set only.
        int xCount = ((RadarXDataSet) chartData.getXVals().get(0)).getXVals().size();
        int animationCount = 5;
        float animationRadius = 1;//开始的半径

        // Rings are drawn from largest to smallest with filled styles, so each smaller ring paints
        // over the middle of the previous one, leaving alternating bands. The radius factor falls
        // by 0.2 per ring: 1, 0.8, 0.6, 0.4 and 0.2 of the radius. Polygon rings do not use
        // innerRatio.
        if (!isCircle) {//绘制多边形
            //绘制多边形坐标系
            for (int k = 0; k < animationCount; k++) {//绘制5层，逐层缩小
                Path polygonPath = new Path();
                mDecoratorPainter.setStrokeWidth(2);
                if (k % 2 == 0) {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                } else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }
                //半径的长度
                float radius = animationRadius;

                // i * 360.0 / xCount is floating-point division, so with 7 axes the steps are
                // evenly spaced. Adding 180 negates sin and cos, so axis 0 points straight up and
                // later axes follow counterclockwise on screen.
                for (int i = 0; i < xCount; i++) {
                /*
                因为开始角度是上面的中间 所以 180
                1*360/4 + 180    7*360/7 + 180  6*360/6 + 180   5*360/5 + 180  4*360/4 + 180
                */
                    double x = centerX + Math.min(renderRecRadiusX, renderRecRadiusY) * radius * Math.sin(Math.PI * (i * 360.0 / xCount + 180) / 180);
                    // With 4 axes, i = 1 gives 90 + 180 = 270 degrees, sin -1 and cos 0, so the
                    // vertex sits one radius left of the centre at centre height.
                    double y = centerY + Math.min(renderRecRadiusX, renderRecRadiusY) * radius * Math.cos(Math.PI * (i * 360.0 / xCount + 180) / 180);
                    if (i == 0) {
                        polygonPath.moveTo((float) x, (float) y);
                    } else {
                        polygonPath.lineTo((float) x, (float) y);
                    }
                }
                polygonPath.close();
                canvas.drawPath(polygonPath, mDecoratorPainter);
                animationRadius = animationRadius - 0.2f;
                //半径递减

            }
        } else {
            //写圆形
            for (int k = 0; k < animationCount; k++) {//绘制5层，逐层缩小
                mDecoratorPainter.setStrokeWidth(2);
                // In circle mode the colours are swapped, so the outermost ring is white. Each
                // ring's scale is mapped between the two ratios: with outer 1 and inner 0.2 the
                // scales are 1, 0.84, 0.68, 0.52 and 0.36, so the innermost band stops short of
                // the centre.
                if (k % 2 != 0) {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                } else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }
                RectF circelRect = scaleRectF(mDrawRecf, (outerRatio - innerRatio) * animationRadius + innerRatio);
                canvas.drawArc(circelRect, 0, 360, false, mDecoratorPainter);
                animationRadius = animationRadius - 0.2f;
                //半径递减

            }
        }


        //直线坐标系绘制
        Path lineXYPath = new Path();
        // All spokes are collected into one path and stroked once after the loop; labels are drawn
        // during the loop in the same grey, so the lines are painted over them.
        mDecoratorPainter.setColor(Color.parseColor("#bbbbbb"));
        mDecoratorPainter.setStrokeWidth(5);
        // Labels are looked up by spoke index, so this list needs at least xCount entries.
        List<String> xText = ((RadarXDataSet) chartData.getXVals().get(0)).getOriginXVals();
        for (int i = 0; i < xCount; i++) {
            Path linePath = new Path();
            linePath.moveTo(centerX, centerY);

            float lineX = (float) (centerX + Math.min(renderRecRadiusX, renderRecRadiusY) * Math.sin(Math.PI * (i * 360.0 / xCount + 180) / 180));
            float lineY = (float) (centerY + Math.min(renderRecRadiusX, renderRecRadiusY) * Math.cos(Math.PI * (i * 360.0 / xCount + 180) / 180));
            linePath.lineTo(lineX, lineY);
            lineXYPath.addPath(linePath);

            drawAxisText(canvas, lineX, lineY, centerX, centerY, xText.get(i));
        }
        // drawAxisText leaves the paint in FILL style, so STROKE is restored here; otherwise the
        // spoke path would be drawn filled.
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        canvas.drawPath(lineXYPath, mDecoratorPainter);

    }

    /**
     * 绘制坐标轴的文字
     *
     * @param canvas 画布
     * @param pointX 线段的结束x坐标
     * @param pointY 线段的结束y坐标
     * @param originX 线段的开始x坐标
     * @param originY 线段的开始y坐标
     * @param str 坐标轴文字
     */
    protected void drawAxisText(Canvas canvas, float pointX,float pointY, float originX, float originY, String text) {
        mDecoratorPainter.setTextSize(35);
        mDecoratorPainter.measureText(text);
        Paint.FontMetrics fm = mDecoratorPainter.getFontMetrics();
        // FontMetrics.top is negative and bottom positive, so distance is negative: with top -33
        // and bottom 9 it is -14. A spoke pointing down then moves its label down by 42 px, and
        // any other spoke moves it up by 28 px, keeping the text clear of the line end.
        float distance = (fm.top - fm.bottom) / 3;
        float deltaX = pointX - originX;
        float deltaY = pointY - originY;

        // Spokes within 30 px of vertical get a centred label. On the right side the text starts
        // at the end point and on the left it ends there, so it always extends away from the
        // centre.
        if(Math.abs(deltaX) < 30){
            mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        }else if(deltaX > 0){
            mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
        }else {
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        }

        if(deltaY > 0){
            pointY = pointY - 3 * distance;
        }else {
            pointY = pointY + 2 * distance;
        }

        mDecoratorPainter.setStyle(Paint.Style.FILL);
        canvas.drawText(text, pointX, pointY, mDecoratorPainter);
    }
}

/*
 * Draws a crosshair on a scatter plot at the data point nearest the user's touch, or at the
 * chart's selected point while select mode has a selection. handleTouchEvent decides whether the
 * parent may intercept the gesture, then calls calculateSinglePoint. That call stores the nearest
 * point's pixel position in mLastTouchPoint and its data values and indices in the protected
 * fields, then requests a redraw and notifies the selection listener. draw later passes that
 * stored point (or the selected one) through drawFlow to drawOnCross, which subclasses override to
 * draw something other than two lines.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 十字线绘制的基类
 */

public class CrossDecorator extends NodeDecorator {
    /**
     * 上一次绘制位该x轴的index
     */
    protected int mLastDrawingXSetIndex;
    protected int mLastDrawingYSetIndex;

    /**
     * 最后绘制时候的touchPoint
     */
    protected float[] mLastTouchPoint;
    /**
     * Data values of the nearest point found by calculateSinglePoint; they are passed to the
     * selection listener.
     */
    protected Double mLastDrawingXVal;
    protected Double mLastDrawingYVal;
    protected Double mLastDrawingZVal;

    static {
        ReportUtil.addClassCallTime(-578844344);
    }

    private static String TAG = CrossDecorator.class.getSimpleName();

    public CrossDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Anti-aliased grey 2px stroke, shared by both crosshair lines.
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#696969"));
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }


    @Override
    public ChartDecorator draw(Canvas c) {
        if (mChart.getChartData() != null) {
            // A selection only wins when select mode is on and both indices are set; otherwise the
            // last touched point is drawn.
            if (mChart.isSelectMode() && mChart.getSelectedIndex() != null && mChart.getSelecetedSetIndex() != null) {
                drawFlow(c, getSelectedPoint(mChart.getSelectedIndex(), mChart.getSelecetedSetIndex()));
            } else {
                drawFlow(c, mLastTouchPoint);
            }
        }
        return this;
    }

    public float[] getSelectedPoint(Integer index, Integer setIndex){
        ScatterPlotChartData chartData = (ScatterPlotChartData) mChart.getChartData();
        float[] result;
        // Both indices must fall inside the chosen set's x list and y list, so a stale selection
        // yields null and draw skips it.
        if (index >= 0 && setIndex >= 0 && setIndex < chartData.getXVals().size() && setIndex < chartData.getYVals().size() && index < ((ScatterPlotXDataSet) chartData.getXVals().get(setIndex)).getzVals().size() && index < ((ScatterPlotYDataSet) chartData.getYVals().get(setIndex)).getYVals().size()){
            // The x value comes from the x data set's z list and the y value from the entry; both
            // are converted to pixels in place on the next line.
            result = new float[]{((ScatterPlotXDataSet) chartData.getXVals().get(setIndex)).getzVals().get(index).floatValue(), ((Double) ((ChartEntry) ((ScatterPlotYDataSet) chartData.getYVals().get(setIndex)).getYVals().get(index)).getValue()).floatValue()};
            mChart.getTransformUtil().pointValuesToPixel(result);
        } else {
            result = null;
        }
        return result;
    }
    /**
     * 按per-point的方式处理touch事件
     *
     * @param view 监听touch的view
     * @param event touch事件
     */
    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        super.handleTouchEvent(view, event);

        if(mChart.getChartData() instanceof ScatterPlotChartData){
            // 如果event超地图范围，跳出不处理
            if (isTouchOutOfRange(event)) {
                return;
            }

            ChartConfig config = mChart.getChartConfig();

            // The array is created only when the parent's touch handling is intercepted, but the
            // assignment after saveXPointValues replaces it anyway.
            if (mLastTouchPoint == null && config.isInterceptParentTouch) {
                mLastTouchPoint = new float[2];
            }

            // 如果event超数据点（per-point）的touch范围，不拦截；否则需要拦截touch事件
            if (isTouchPointOutOfRange(event) || !config.isInterceptParentTouch) {
                mChart.requestDisallowInterceptTouchEvent(false);
            } else {
                mChart.requestDisallowInterceptTouchEvent(true);
            }
            // 保存X轴的坐标集合值
            if (xPointsAxis == null || !((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate()) {
                saveXPointValues();
            }

            mLastTouchPoint = calculateSinglePoint(event);
            mChart.postInvalidate();
            if (mChart.getSelectedListener() != null){
                // The listener gets mLastXIndex and the values from the nearest point; if no point
                // was within range, these are still the previous match's values.
                mChart.getSelectedListener().onItemSelected(mLastXIndex, mLastDrawingXVal, mLastDrawingYVal, mLastDrawingZVal);
            }

        }
    }

    private void drawFlow(Canvas c, float[] touchPoint) {
        if (touchPoint != null) {
            drawOnCross(c, touchPoint);
        }
    }

    /**
     * 计算单个point的xy坐标
     *
     * @param event onTouch的event
     * @return 单个坐标点的x，y像素坐标 <code>float[]{x, y}</code>
     */
    @Override
    public float[] calculateSinglePoint(MotionEvent event) {
        // The super call runs before the search, and its return value is ignored.
        super.calculateSinglePoint(event);
        ChartData broadcast = mChart.getChartData();

        List xValsBroadcast = broadcast.getXVals();
        List yValsBroadcast = broadcast.getYVals();

        Float tempPixDirectPath = null;
        float[] pointPixCalculateResult = new float[2];
        float touchXPix = event.getX();//实际上的像素数值
        float touchYPix = event.getY();//实际上的像素数值
        float[] tempLastDrawing = new float[2];

        // 只统计x坐标集合与之对应的数据集
        int yIndex = 0;
        // 遍历所有的点
        for(int i = 0; i < xValsBroadcast.size(); i++){
            ScatterPlotXDataSet xDataSet = (ScatterPlotXDataSet) xValsBroadcast.get(i);
            ScatterPlotYDataSet yDataSet = (ScatterPlotYDataSet) yValsBroadcast.get(i);
            if(yDataSet.getAxisXDependence() != xDataSet.getAxisXIndex()){
                // 如果y轴适配着来自它另一个轴的x坐标集合，跳出该次循环
                continue;
            }

            List<Double> xValList = xDataSet.getzVals();
            List yValList = yDataSet.getYVals();
            List<Double> zValList = yDataSet.getzVals();

            // The y range of this set's own y axis is used for the pixel conversion, so sets on
            // different y axes are placed correctly.
            Float[] vals = MathUtil.caculateAxisYDataMaxAndMin(mChart, yDataSet.getAxisYIndex());

            // 计算最短的绝对距离
            for (int j = 0; j < xValList.size(); j++) {
                // The x list may be longer than the y list; those extra x values have no y and are
                // skipped.
                if(j >= yValList.size()){
                    // 该yDataSet存在没有空数据x或y不齐
                    continue;
                }

                if(xValList.get(j) == null || ((ChartEntry) yValList.get(j)).getValue() == null){
                    continue;
                }

                // 单点坐标
                pointPixCalculateResult[0] = xValList.get(j).floatValue();
                pointPixCalculateResult[1] = ((Double) ((ChartEntry) yValList.get(j)).getValue()).floatValue();

                // 坐标系转化
                mChart.getTransformUtil().pointValuesToPixel(
                        pointPixCalculateResult,
                        (float) mChart.getChartData().getMinX(),
                        (float) mChart.getChartData().getMaxX(),
                        vals[0],
                        vals[1]);

                //开始计算相对值
                if(Math.abs(pointPixCalculateResult[0] - touchXPix) > 100 ||
                        Math.abs(pointPixCalculateResult[1] - touchYPix) > 100){
                    continue;
                }

                float value = calculateShortestDirectPath(
                        pointPixCalculateResult[0],
                        pointPixCalculateResult[1],
                        touchXPix,
                        touchYPix);

                // The comparison is strict, so on equal distances the first point found wins.
                if (tempPixDirectPath == null || tempPixDirectPath > value) {
                    tempPixDirectPath = value;
                    tempLastDrawing[0] = pointPixCalculateResult[0];
                    tempLastDrawing[1] = pointPixCalculateResult[1];

                    mLastDrawingXVal = xValList.get(j);
                    mLastDrawingYVal = (Double) ((ChartEntry) yValList.get(j)).getValue();
                    // An empty z list means the set has no z values. Otherwise it must be at least
                    // as long as the x list, or get(j) fails.
                    if (zValList.size() == 0){
                        mLastDrawingZVal = null;
                    } else {
                        mLastDrawingZVal = zValList.get(j);
                    }
                    mLastXIndex = j;
                    mLastDrawingYSetIndex = yIndex;
                }
            }
            yIndex++;
        }

        // This stays {0, 0} when no point fell within the window; drawOnCross treats that as
        // nothing to draw.
        return tempLastDrawing;
    }

    private float calculateShortestDirectPath(float x1, float y1, float x2, float y2) {
        // Euclidean pixel distance between the point and the touch.
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * 画刀画上十字
     *
     * @param c
     * @param touchPoint 触摸点，画刀通过这点画上十字
     */
    protected void drawOnCross(Canvas c, float[] touchPoint) {
        // 如果在空地点或者关闭该marker，那么不绘制
        if((touchPoint[0] == 0 && touchPoint[1] == 0) || mChart.getChartConfig().highLightConfig.hidden){
            return;
        }
        c.save();
        ScatterPlotChartData data = (ScatterPlotChartData) mChart.getChartData();
        double minX = data.getMinX();
        double maxX = data.getMaxX();
        // 定margin
        float[] axisLimit = new float[]{(float) minX, (float) data.getMinY(), (float) maxX, (float) data.getMaxY()};
        // Converts the data bounds to pixels, so each line spans the whole data area rather than
        // the whole view.
        mChart.getTransformUtil().pointValuesToPixel(axisLimit);
        Path cross = new Path();
        // The horizontal line is at the touch y, from the pixel of minX to the pixel of maxX.
        cross.moveTo(axisLimit[0], touchPoint[1]);
        cross.lineTo(axisLimit[2], touchPoint[1]);
        Path vertical = new Path();
        vertical.moveTo(touchPoint[0], axisLimit[1]);
        vertical.lineTo(touchPoint[0], axisLimit[3]);
        c.drawPath(cross, mDecoratorPainter);
        c.drawPath(vertical, mDecoratorPainter);
        c.restore();
    }
}

/*
 * Turns taps on a polar (pie-style) chart into a selected slice and draws a marker near the
 * finger. handleTouchEvent filters the touch and calls calculateSinglePoint to map it to a slice
 * index. It stores that index and the raw touch point, then requests a redraw, and draw paints the
 * marker from that stored state. getOuterRadius refreshes the shared centre fields that both the
 * angle calculation and the range check read. Until the first accepted touch the selection fields
 * stay null and nothing is drawn.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.utils.DefaultPolarMarkerView;
import com.alibaba.dt.AChartsLib.utils.MarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 功能描述: 极坐标系图表点击事件装饰器，包括点的选中等显示
 */

public class PolarNodeDecorator extends NodeDecorator {

    private int mLastXIndex = 0;

    private MarkerView mMarkerView;

    private float[] mLastTouchPoint = new float[2];

    /**
     * Boxed Floats let null mean that no touch has been handled yet; drawOnNode skips drawing
     * while either one is null.
     */
    private Float[] touchIndex = new Float[2];//根据触摸点换算出的选中索引

    /**
     * The centre is recomputed from the content size on every getOuterRadius call, but radius is
     * set only on the first call and then kept, so a later size change moves the centre without
     * changing the radius.
     */
    private Float radius = null;
    private Float centerX = null;
    private Float centerY = null;

    static {
        ReportUtil.addClassCallTime(693482906);
    }

    public PolarNodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;

        mMarkerView = new DefaultPolarMarkerView(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() != null) {
            drawOnNode(canvas,mLastXIndex);
        }

        return this;
    }

    protected void drawOnNode(Canvas canvas, int xIndex) {
        if (touchIndex[0] != null && touchIndex[1] != null) {
            canvas.save();

            // The marker is filled with the selection and measured with UNSPECIFIED specs so it
            // takes its natural size. It is laid out at the origin and drawn through a translated
            // canvas; save/restore keeps that translation from reaching later drawing.
            mMarkerView.updateMarker(new float[]{touchIndex[0], touchIndex[1]});
            mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mMarkerView.getMarkerView().layout(0, 0,
                    mMarkerView.getMarkerView().getMeasuredWidth(),
                    mMarkerView.getMarkerView().getMeasuredHeight());

            if (ViewCaculateUtil.isPieMarkerViewInSideView(mChart, mMarkerView.getMarkerView(), mLastTouchPoint)) {

                canvas.translate(mLastTouchPoint[0], mLastTouchPoint[1]);

            } else {

                float offSetX = ViewCaculateUtil.caculatePieMarkerViewHoriOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
                // When the marker would spill out of the chart it is shifted left and up by the
                // computed offsets; negative offsets are clamped to zero so it is never pushed
                // right or down past the touch point.
                if (offSetX < 0) {
                    offSetX = 0;
                }
                float offSetY = ViewCaculateUtil.caculatePieMarkerViewVerticalOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
                if (offSetY < 0) {
                    offSetY = 0;
                }

                canvas.translate(mLastTouchPoint[0] - offSetX, mLastTouchPoint[1] - offSetY);
            }

            mMarkerView.getMarkerView().draw(canvas);
            canvas.restore();

        }
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {

        // Select mode is cleared before the early returns, so a touch outside the circle, or one
        // made while the marker is hidden, still leaves select mode off.
        mChart.setSelectMode(false);

        if(isTouchPointOutOfRange(event)){
            return;
        }

        if (mChart.getChartConfig().markerViewConfig.hidden) {
            return;
        }

        if (mChart.getChartConfig().isInterceptParentTouch) {
            mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            mChart.requestDisallowInterceptTouchEvent(false);
        }

        // The selection index and the touch point are both stored here; postInvalidate then
        // schedules draw, which reads them to place and fill the marker.
        float[] targetXY = calculateSinglePoint(event);
        touchIndex[0] = targetXY[0];
        touchIndex[1] = targetXY[1];
        mLastTouchPoint[0] = event.getX();
        mLastTouchPoint[1] = event.getY();
        mChart.postInvalidate();
    }

    @Override
    public float[] calculateSinglePoint(MotionEvent event){
        //更新中心点坐标
        getOuterRadius();

        // Screen y grows downward, so y is flipped to make up positive and the angle is measured
        // clockwise from the top. A touch straight right gives sin 1, cos 0 and asin 90, and the
        // second branch gives 180 - 90 = 90. A touch straight down gives sin 0, cos -1 and 180 - 0
        // = 180. A touch exactly at the centre makes rr zero and the angle NaN, so no sum ever
        // exceeds it.
        float tempX = event.getX() - centerX;
        float tempY = centerY - event.getY();
        double rr = Math.sqrt(tempX * tempX + tempY * tempY);
        double sinTheta = tempX / rr;
        double cosTheta = tempY / rr;
        double JiaoDu = Math.toDegrees(Math.asin(sinTheta));
        if(sinTheta > 0){
            if(!(cosTheta > 0)){
                JiaoDu = 180 - JiaoDu;
            }
        }else {
            if(cosTheta < 0){
                JiaoDu = 180 - JiaoDu;
            }else {
                JiaoDu = 360 + JiaoDu;
            }
        }
        List<AxisYDataSet> yList = mChart.getChartData().getYVals();

        float sum = 0;
        int selectIndex = 0;
        int dataSetIndex = 0;
        // Only the first data set is scanned; sweep angles are summed in list order and the first
        // entry whose running total exceeds the angle is chosen. With sweeps 90, 90, 180 and an
        // angle of 100, entry 0 brings the sum to 90 and entry 1 to 180, so index 1 is picked. An
        // angle beyond the total yields the entry count.
        for (AxisYDataSet dataSet : yList) {
            if (dataSetIndex > 0) {
                break;
            }
            int index = selectIndex;
            for (int i = 0; i < dataSet.getYVals().size(); i++, index++) {
                sum = sum + ((PolarChartEntry)dataSet.getYVals().get(i)).getSweepAngle();
                if (sum > JiaoDu) {
                    break;
                }
            }
            selectIndex = index;
            dataSetIndex++;
        }
        // The listener receives the index with the other three arguments null, and the returned
        // pair holds the index and 0.
        mChart.setSelectedIndex(selectIndex);
        if (mChart.getSelectedListener() != null) {
            mChart.getSelectedListener().onItemSelected(selectIndex,null,null,null);
        }

        return new float[]{selectIndex,0};
    }

    public float getOuterRadius() {
        centerX = mChart.getContentWidth() / 2.0f;
        centerY = mChart.getContentHeight() / 2.0f;
        if (radius == null) {
            radius = Math.min(centerX, centerY);
        }
        return radius;
    }

    @Override
    public boolean isTouchPointOutOfRange(MotionEvent event){
        if (event == null){
            return true;
        }else if (centerX == null || centerY == null){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The distance is compared with the cached radius, so a touch exactly on the rim counts as
        // in range.
        double touchPointDistance = Math.sqrt(Math.pow(x - centerX,2) + Math.pow(y-centerY,2));
        if ( touchPointDistance > getOuterRadius()){
            return true;
        }else{
            return false;
        }
    }
}

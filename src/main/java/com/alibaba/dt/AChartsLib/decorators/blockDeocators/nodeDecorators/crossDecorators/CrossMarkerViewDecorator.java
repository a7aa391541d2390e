/*
 * Replaces the crosshair lines with a floating marker view showing the values of the point last
 * found by calculateSinglePoint. It reads that point through mLastDrawingYSetIndex and
 * mLastXIndex. It places the marker centred under the touch position when it fits, and shifts it
 * when it does not.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.DefaultCrossMarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 带悬浮窗口的十字线
 */

public class CrossMarkerViewDecorator extends CrossDecorator {
    private DefaultCrossMarkerView mMarkerView;

    static {
        ReportUtil.addClassCallTime(-828361271);
    }

    public CrossMarkerViewDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        mMarkerView = new DefaultCrossMarkerView(mChart);
    }

    @Override
    protected void drawOnCross(Canvas c, float[] touchPoint) {
        // It returns here without drawing when the marker is missing, there is no point, or the
        // marker is hidden in the config. Because super is never called, no cross lines are drawn
        // in any case.
        if (mMarkerView == null || touchPoint == null || mChart.getChartConfig().markerViewConfig.hidden) {
            c.save();
            c.restore();
            return;
        }
        if (touchPoint[0] == 0 && touchPoint[1] == 0) {
            return;
        }
        // The point's data values are read back from the chart data by set and item index, not
        // from the pixel point passed in.
        ScatterPlotXDataSet touchedDataSet = ((ScatterPlotXDataSet) mChart.getChartData().getXVals().get(mLastDrawingYSetIndex));

        float[] truePoint = new float[]{touchedDataSet.getzVals().get(mLastXIndex).floatValue(),
                ((Double) ((ChartEntry) ((ScatterPlotYDataSet) mChart.getChartData().getYVals().get(mLastDrawingYSetIndex)).getYVals().get(mLastXIndex)).getValue()).floatValue()};
        float[] tempTruePoint = new float[2];
        tempTruePoint[0] = truePoint[0];
        tempTruePoint[1] = truePoint[1];

        // The marker gets data values, not pixels, along with the set index.
        mMarkerView.updateMarker(tempTruePoint, mLastDrawingYSetIndex);
        c.save();

        // Measuring with UNSPECIFIED lets the marker take its natural size. The layout then gives
        // it that size at the origin, so it can be drawn straight onto the canvas.
        mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMarkerView.getMarkerView().layout(0, 0, mMarkerView.getMarkerView().getMeasuredWidth(), mMarkerView.getMarkerView().getMeasuredHeight());

        if (ViewCaculateUtil.isMarkerViewInSideViewHoriAndVert(mChart, mMarkerView.getMarkerView(), touchPoint, false)) {
            // When it fits, the marker is centred on the touch x and its top edge sits at the
            // touch y.
            c.translate(touchPoint[0] - mMarkerView.getMarkerView().getMeasuredWidth() / 2, touchPoint[1]);
        } else {
            // Otherwise the view's horizontal and vertical offsets move it left and up to bring it
            // back inside the chart.
            float deltaDown = ViewCaculateUtil.caculateMarkerHoriViewOffSet(mChart, mMarkerView.getMarkerView(), touchPoint, false);
            float deltaUp = ViewCaculateUtil.caculateMarkerVerticalViewOffSet(mChart, mMarkerView.getMarkerView(), touchPoint, false);
            c.translate(touchPoint[0] - mMarkerView.getMarkerView().getMeasuredWidth() / 2 - deltaDown,
                    touchPoint[1] - deltaUp);
        }

        mMarkerView.getMarkerView().draw(c);
        // Restoring the canvas undoes the translation, so later decorators draw in chart
        // coordinates.
        c.restore();
    }
}

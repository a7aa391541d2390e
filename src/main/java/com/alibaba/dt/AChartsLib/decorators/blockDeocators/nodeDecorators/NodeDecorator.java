/*
 * Tracks which x-axis slot of an axis chart the user touches and passes that slot, or every data
 * point, to drawOnNode, which subclasses override to paint markers. handleTouchEvent is the entry
 * point. It caches the pixel positions of the x entries with saveXPointValues. Then, depending on
 * the display mode, it maps the touch to a slot index with calculateSinglePoint or builds value
 * pairs for all series with calculateAllPoint. draw later replays the stored mLastTouchPoint or
 * mAllPoints, except in select mode, where the chart's selected index wins; resetDecorator clears
 * the cached index and points so they are recomputed.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NodeDecorator extends BlockDecorator{
    /**
     * 存储所有坐标点（float[][]）
     */
    protected float[][] mAllPoints;
    /**
     * 所选点的坐标
     */
    protected float[] mLastTouchPoint;
    /**
     * 所选点所在x轴索引
     */
    protected int mLastXIndex = 0;
    /**
     * 动作绘制方式选定
     */
    public static final int SINGLE_X_INDEX = 1;
    /**
     * Draws one node per series row from mAllPoints; setTouchModule turns touch response off for
     * this mode.
     */
    public static final int ALL_X_INDEX = 2;
    /**
     * Draws every series row and then the touched slot; setTouchModule leaves touch response as it
     * was for this mode.
     */
    public static final int COMBINED_MODULE = 3;

    private int DISPLAY_MODULE = SINGLE_X_INDEX;

    /**
     * Interleaved pixel pairs (x, y) for each x entry, placed at the data's minimum y; filled by
     * saveXPointValues and read by calculateSinglePoint as slot boundaries.
     */
    protected float[] xPointsAxis;

    static {
        ReportUtil.addClassCallTime(154326819);
    }

    public NodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if(mChart.getChartData() == null) {
            return this;
        }
        // Select mode overrides touch state: the chart's selected index becomes the slot, passed
        // as {index, 0}.
        if (mChart.isSelectMode() && mChart.getSelectedIndex() != null) {
            mLastXIndex = mChart.getSelectedIndex();
            drawOnNode(canvas, new float[]{mLastXIndex, 0});
            return this;
        }
        switch (DISPLAY_MODULE) {
            case SINGLE_X_INDEX:
                // mLastTouchPoint stays null until a touch inside the data range has been handled,
                // so overrides may receive null here.
                drawOnNode(canvas, mLastTouchPoint);
                break;
            case ALL_X_INDEX:
                // Built lazily; resetDecorator sets it back to null to force a rebuild from
                // current data.
                if (mAllPoints == null) {
                    calculateAllPoint();
                }
                for (float[] points : mAllPoints) {
                    drawOnNode(canvas, points);
                }
                break;
            case COMBINED_MODULE:
                if (mAllPoints == null) {
                    calculateAllPoint();
                }
                for (float[] points : mAllPoints) {
                    drawOnNode(canvas, points);
                }
                drawOnNode(canvas, mLastTouchPoint);
                break;
        }
        return this;
    }

    public void setTouchModule(int module) {
        // Only the first two modes change isResponse2Touch; COMBINED_MODULE or any other value
        // keeps the current setting but is still stored below.
        switch (module) {
            case SINGLE_X_INDEX:
                isResponse2Touch = true;
                break;
            case ALL_X_INDEX:
                isResponse2Touch = false;
                break;
        }
        DISPLAY_MODULE = module;
    }

    @Override
    public void handleTouchEvent(View v, MotionEvent event) {
        // A touch ends select mode, so draw follows the touch point instead of the chart's
        // selected index.
        mChart.setSelectMode(false);
        ChartConfig config = mChart.getChartConfig();
        if (mLastTouchPoint == null && config.isInterceptParentTouch) {
            mLastTouchPoint = new float[2];
        }
        // Parent views may take the gesture unless the touch lies inside the padded block area and
        // the config asks to intercept.
        if (!isTouchPointOutOfRange(event) && config.isInterceptParentTouch) {
            mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            mChart.requestDisallowInterceptTouchEvent(false);
        }
        // Slot pixel positions are rebuilt when missing, or when the graphic buffer reports no
        // pending update.
        if (xPointsAxis == null || !((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate()) {
            saveXPointValues();
        }
        switch (DISPLAY_MODULE) {
            case SINGLE_X_INDEX:
                calculateSinglePoint(event);
                break;
            case ALL_X_INDEX:
                calculateAllPoint();
                break;
            case COMBINED_MODULE:
                calculateAllPoint();
                calculateSinglePoint(event);
                break;
        }
        mChart.postInvalidate();
        // Every touch reports mLastXIndex, even when unchanged; CrossDecorator instances are
        // excluded from this callback.
        if (!(this instanceof CrossDecorator) && mChart.getSelectedListener() != null) {
            mChart.getSelectedListener().onItemSelected(mLastXIndex, null, null, null);
        }
    }

    protected void saveXPointValues() {
        // Only the first x data set defines the slots.
        Object[] chartEntries =  ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals().toArray();
        xPointsAxis = new float[2 * chartEntries.length];
        int count = 0;
        for(Object chartEntry : chartEntries) {
            xPointsAxis[count++] = ((ChartEntry)chartEntry).getIndex();
            xPointsAxis[count++] = (float) mChart.getChartData().getMinY();
        }
        // Converts the value pairs to pixels in place; for horizontal bar charts the axes are then
        // swapped so the slots run along y.
        mChart.getTransformUtil().pointValueToPx(xPointsAxis);

        if (( (BlockChartStrategy)(mChart.getChartStrategy())).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            mChart.getTransformUtil().pointOrientionChangeAndScale(xPointsAxis);
        }
    }

    public float[] calculateSinglePoint(MotionEvent event) {
        float[] selectedPointer;
        // 当前点不在绘图区域内的情况忽略
        if (isTouchOutOfRange(event)) {
            // Outside the data range the previous point is reused and mLastXIndex keeps its value.
            selectedPointer = mLastTouchPoint;
        } else {
            selectedPointer = new float[2];
            List<?> list = ((AxisXDataSet)mChart.getChartData().getXVals().get(0)).getXVals();
            selectedPointer[0] = event.getX();
            selectedPointer[1] = event.getY();
            if ( ((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                // Slot spacing is the pixel gap between the first two entries; with a single entry
                // it is 0.
                float space = list.size() > 1 ? Math.abs(xPointsAxis[3] - xPointsAxis[1]) : 0;
                int x = 0;
                for (int i = 1; i < xPointsAxis.length; i = i+2) {
                    if (i != 1) x++;
                    // Picks the first slot whose y plus half a spacing is not below the touch;
                    // that slot number replaces the y coordinate.
                    if (! (selectedPointer[1] > xPointsAxis[i] + space/2) ) {
                        selectedPointer[1] = x;
                        mLastXIndex = (int) selectedPointer[1];
                        break;
                    }
                }
            } else {
                float space = list.size() > 1 ? Math.abs(xPointsAxis[2] - xPointsAxis[0]) : 0;
                int x = 0;
                for (int i = 0; i < xPointsAxis.length; i = i+2) {
                    // x counts pairs: it rises for each even i after 0, so it equals i/2.
                    if (i == 0 || i%2 != 0); else x ++;
                    // Example: slots at 100, 200, 300 px give space 100; a touch at x=180 passes
                    // slot 0 (180 > 133.3) and stops at slot 1 (180 <= 233.3), so mLastXIndex
                    // becomes 1. If no slot matches, the raw pixel stays in the array and
                    // mLastXIndex is unchanged.
                    if (! (selectedPointer[0] > xPointsAxis[i] + space/3) ) {
                        selectedPointer[0] = x;
                        mLastXIndex = (int) selectedPointer[0];
                        break;
                    }
                }
            }

            mLastTouchPoint = selectedPointer;
        }
        return selectedPointer;
    }

    protected float[][] calculateAllPoint() {
        List<?> yVals = mChart.getChartData().getYVals();
        List<?> xVals = ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals();
        // Each row holds one series as interleaved pairs (x index, y value), so its length is
        // twice the x count.
        float[][] points = new float[yVals.size()][xVals.size()*2];
        // 索引在每行内从0开始累加
        for (int i=0; i<points.length; i++) {
            int count =0;
            for (int j=0; j<points[i].length; j++) {
                // j advances twice per pass (here and in the loop header) while count advances
                // once, so each y data set needs at least as many entries as there are x entries.
                ChartEntry chartEntry = (ChartEntry) ((AxisYDataSet) yVals.get(i)).getYVals().get(count);
                points[i][j++] = ((ChartEntry) xVals.get(count)).getIndex();
                // A null value leaves the y slot at 0.
                if (chartEntry.getValue() != null) {
                    points[i][j] = ((Double) chartEntry.getValue()).floatValue();
                }
                count ++;
            }
        }
        mAllPoints = points;
        return points;
    }

    /**
     * Hook for subclasses; cores is an (x, y) pair, or null as noted in draw.
     */
    protected void drawOnNode(Canvas canvas, float[] cores) {}

    /**
     * 触摸点是否在XY轴绘制区域内
     */
    public boolean isTouchOutOfRange(MotionEvent event) {
        boolean outOfRange = true;
        if(mChart.getChartData() != null) {
            float[] screenPoint = new float[]{event.getX(), event.getY()};
            /* 坐标变换 */
            mChart.getTransformUtil().pixelToValues(screenPoint);
            double minX = mChart.getChartData().getMinX();
            double maxX = mChart.getChartData().getMaxX();
            if(screenPoint[0] >= minX && screenPoint[0] <= maxX
                    && screenPoint[1] >= mChart.getChartData().getMinY() && screenPoint[1] <= mChart.getChartData().getMaxY()) {
                outOfRange = false;
            }
        }
        return outOfRange;
    }

    /**
     * 算上所有有padding的值
     */
    public boolean isTouchPointOutOfRange(MotionEvent event) {
        boolean outOfRange = true;
        if(mChart.getChartData() != null) {
            float pointX = event.getX();
            float pointY = event.getY();
            // Pure pixel test against the view size minus the viewport's block insets on each
            // side, with no value transform.
            if(pointX >= mChart.getViewportHandler().getBlockStartLeft() && pointX <= mChart.getMeasuredWidth()- mChart.getViewportHandler().getBlockStartRight()
                    && pointY >= mChart.getViewportHandler().getBlockStartTop() && pointY <= mChart.getMeasuredHeight()- mChart.getViewportHandler().getBlockStartBottom()) {
                outOfRange = false;
            }
        }
        return outOfRange;
    }

    @Override
    public void resetDecorator() {
        // Clearing mAllPoints makes the next draw in ALL or COMBINED mode rebuild it.
        mLastXIndex = 0;
        mAllPoints = null;
    }
}

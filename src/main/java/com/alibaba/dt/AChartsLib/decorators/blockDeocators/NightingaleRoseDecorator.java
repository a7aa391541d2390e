/*
 * Draws a Nightingale rose chart, in which each data set becomes a ring of wedges. Each wedge's
 * angular width is the entry's sweep angle, and its radius grows with that category's stacked
 * value scaled against the chart's maximum Y. draw() fits a centered square into the content area
 * minus the block margins and stores its half sizes, which scaleRectF uses to inset that square by
 * a ratio. drawData() then walks the data sets in order, subtracting each previous set's values
 * from a copied stack list so that later sets get shorter wedges. The running start angle is
 * shared state, reset to 270 for every data set and in resetDecorator().
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 南丁格尔玫瑰图装饰器
 */
public class NightingaleRoseDecorator extends BlockDecorator {
    /**
     * Filled lazily by getInnerRadius() and getOuterRadius() on their first call, then reused;
     * their difference only feeds the painter's initial stroke width in draw().
     */
    protected Float innerRadius;
    protected Float outerRadius;
    protected float mStrokeWidth;
    protected RectF mDrawRecf = new RectF();
    /**
     * Running start angle in canvas degrees (0 points right and angles grow clockwise), so 270
     * starts the first wedge straight up; each wedge advances it by its sweep.
     */
    protected float mStartAngle = 270;
    protected float circleBetween = 5;
    protected float startAngle = 270;
    protected float centerX, centerY;

    static {
        ReportUtil.addClassCallTime(1109330331);
    }

    public NightingaleRoseDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }

    public float getInnerRadius() {
        if (innerRadius == null) {
            // 0.95 of half the smaller content side; with content 400x300 that is 0.95 * 150 =
            // 142.5.
            innerRadius = 0.95f * Math.min(mChart.getContentWidth() / 2, mChart.getContentHeight() / 2);
        }
        return innerRadius;
    }

    public float getOuterRadius() {
        if (outerRadius == null) {
            outerRadius = Math.min(mChart.getContentWidth() / 2, mChart.getContentHeight() / 2);
        }
        return outerRadius;
    }

    /**
     * Half width and half height of the area inside the block margins, set by draw(); scaleRectF
     * reads them, so it gives meaningful rects only after draw() has run.
     */
    float radiusX, radiusY;

    /**
     * Shrinks a copy of src evenly on all four sides by (1 - ratio) * min(radiusX, radiusY) and
     * leaves src itself unchanged. For the square built in draw() with range 100, ratio 0.6 insets
     * each side by 40, giving a concentric square of half side 60; ratio 1 returns an equal copy.
     */
    protected RectF scaleRectF(RectF src, double ratio) {
        RectF des = new RectF(src);
        float range = Math.min(radiusX, radiusY);
        des.left = (float) (des.left + (1.0 - ratio) * range);
        des.right = (float) (des.right - (1.0 - ratio) * range);
        des.top = (float) (des.top + (1.0 - ratio) * range);
        des.bottom = (float) (des.bottom - (1.0 - ratio) * range);
        return des;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        mStrokeWidth = getOuterRadius() - getInnerRadius();
        mDecoratorPainter.setStrokeWidth(mStrokeWidth / 2);
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // Size of the area left after the block margins; halving it gives the radii used to fit
        // the drawing square.
        float radiusWidth = mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight();
        float radiusHeight = mChart.getContentHeight() - viewportHandler.getBlockStartTop() - viewportHandler.getBlockStartBottom();
        radiusX = radiusWidth / 2;
        radiusY = radiusHeight / 2;
        float radius = Math.min(radiusX, radiusY);
        centerX = radiusWidth / 2;
        centerY = radiusHeight / 2;
        mStrokeWidth = radius;

        mDrawRecf.left = viewportHandler.getBlockStartLeft();
        mDrawRecf.top = viewportHandler.getBlockStartTop();
        mDrawRecf.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        mDrawRecf.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();

        // Trims the longer axis equally on both sides so the drawing rect becomes a centered
        // square. With 400x300 and zero margins, radiusX is 200 and radiusY 150, so left and right
        // move in by 50 and leave a 300x300 square.
        if (radiusX > radiusY) {
            mDrawRecf.left = mDrawRecf.left + (radiusX - radiusY);
            mDrawRecf.right = mDrawRecf.right - (radiusX - radiusY);
        } else if (radiusX < radiusY) {
            mDrawRecf.top = mDrawRecf.top + (radiusY - radiusX);
            mDrawRecf.bottom = mDrawRecf.bottom - (radiusY - radiusX);
        }

        // An empty or inverted square means the margins use up the content, so nothing is drawn;
        // save() above is still balanced by restore() on both paths.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom) {
            canvas.restore();
        } else {
            drawData(canvas);
            canvas.restore();
        }
        return this;
    }

    protected void drawData(Canvas canvas) {
        NightingaleRoseChartData chartData = (NightingaleRoseChartData) mChart.getChartData();
        List<Double> stack = new ArrayList<>();
        // Copied so that the per-category subtraction below changes only this local list, not the
        // chart data.
        stack.addAll(chartData.getStackDataList());
        // Falls back to 0 when nothing is selected; the highlight check below still requires a
        // real selection.
        int mSelectIndex = mChart.getSelectedIndex() == null ? 0 : mChart.getSelectedIndex();
        int i = 0;
        NightingaleRoseDataSet lastDataSet = null;
        for (Object o : mChart.getChartData().getYVals()) {
            NightingaleRoseDataSet dataSet = (NightingaleRoseDataSet) o;
            float innerRatio = dataSet.getInnerRatio();
            float outerRatio = dataSet.getOuterRatio();
            int[] colorArray = dataSet.getColorArray();
            // Each data set restarts at 270 degrees so that its wedges line up with the same
            // categories as the previous set.
            mStartAngle = 270;
            scaleRectF(mDrawRecf, outerRatio);
            int j = 0;
            for (Object obj : dataSet.getYVals()) {
                Double lastValue;
                // The first data set uses the full stacked value; each later set subtracts the
                // previous set's entry at the same index, so the previous set needs at least as
                // many entries as the current one.
                if (i == 0) {
                    lastValue = 0.0d;
                } else {
                    PolarChartEntry lastEntry = (PolarChartEntry) lastDataSet.getYVals().get(j);
                    lastValue = (Double) lastEntry.getValue();//上一个节点的数据
                }
                PolarChartEntry dataEntry = (PolarChartEntry) obj;
                // The subtraction accumulates across sets: stack 100 with a previous entry of 30
                // leaves 70 here, and the next set subtracts from 70.
                stack.set(j, stack.get(j) - lastValue);
                if (colorArray != null) {
                    // Colors cycle by index through the data set's own array, otherwise through
                    // the first seven palette colors.
                    mDecoratorPainter.setColor(colorArray[(j) % (colorArray.length)]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[j % 7]);
                }
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                // Maps the remaining stack value linearly from innerRatio (value 0) to outerRatio
                // (value maxY); with inner 0.2, outer 1, value 50 and maxY 100 the ratio is 0.8 *
                // 0.5 + 0.2 = 0.6.
                RectF radioBetween = scaleRectF(mDrawRecf, (outerRatio - innerRatio) * (stack.get(j)) / chartData.getMaxY() + innerRatio);
                canvas.drawArc(radioBetween, mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                //当前选中框的状态
                if (mChart.getSelectedIndex() != null && mSelectIndex == j && i == mChart.getChartData().getYVals().size() - 1) {
                    // Reached only for the last data set at the selected index; the translucent
                    // white wedge covers the full square rather than the value's radius.
                    if (!mChart.getChartConfig().markerViewConfig.hidden) {
                        mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                        mDecoratorPainter.setAlpha(120);
                        canvas.drawArc(mDrawRecf, mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                    }
                }
                // Outlines the same wedge in light gray; the stroke width set here stays on the
                // painter, and the next wedge's fill resets only the color and style.
                mDecoratorPainter.setStrokeWidth(4);
                mDecoratorPainter.setAlpha(255);
                mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                radioBetween = scaleRectF(mDrawRecf, (outerRatio - innerRatio) * (stack.get(j)) / chartData.getMaxY() + innerRatio);
                canvas.drawArc(radioBetween, mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                // Moves the start past this wedge, e.g. 270 + 90 gives 360 for the next one.
                mStartAngle = Math.abs(mStartAngle + dataEntry.getSweepAngle());
                j++;
            }
            // A white disc at innerRatio paints over the wedge centers to leave a hole; it runs
            // after the set's wedges so that it lands on top of them.
            if (innerRatio > 0) {
                mDecoratorPainter.setColor(Color.WHITE);
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                RectF radioBetween = scaleRectF(mDrawRecf, innerRatio);
                canvas.drawArc(radioBetween, 270, 360, true, mDecoratorPainter);
            }
            lastDataSet = dataSet;
            i++;
        }
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        // Restores the initial start angle alongside the base reset.
        mStartAngle = 270;
    }
}

/*
 * Draws each funnel data set as a stack of filled trapezoids from the top of the plotting area
 * down to a point at its bottom center. getDrawRectF gives the area between the edge blocks,
 * shifted by leftOffSet and widthScale. drawData gives each entry an equal band of height, and the
 * entry's value as a share of the set's max value sets the width of the band's lower edge. Each
 * piece joins the previous edge and takes a palette color, and a last piece closes the funnel to a
 * point.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.FunnelChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FunnelDecorator extends BlockDecorator {
    private float leftOffSet = 0;
    /**
     * With leftOffSet 0 and widthScale 1, getDrawRectF shifts nothing.
     */
    private float widthScale = 1f;
    private float gap = 2;

    static {
        ReportUtil.addClassCallTime(830614950);
    }

    public FunnelDecorator(Chart chart) {
        super(chart);
    }

    public FunnelDecorator(Chart chart, Float startX, Float endX) {
        super(chart, startX, endX);
    }

    public FunnelDecorator(Chart chart, Float startX, Float endX, int placeholderType) {
        super(chart, startX, endX, placeholderType);
    }

    @Override
    public void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(0xFFFF0000);
    }

    @Override
    public ChartDecorator draw(Canvas c) {
        c.save();
        drawData(c);
        c.restore();
        // Returns what BlockDecorator.draw returns, which is null.
        return super.draw(c);
    }

    protected float getChartWidth() {
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // Content width less the left and right blocks.
        return mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight();
    }

    protected float getChartHeight() {
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        return mChart.getContentHeight() - viewportHandler.getBlockStartTop() - viewportHandler.getBlockStartBottom();

    }

    protected RectF getDrawRectF() {
        RectF rectF = new RectF();
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        rectF.left = viewportHandler.getBlockStartLeft();
        rectF.top = viewportHandler.getBlockStartTop();
        // Uses the measured view size here, not the content size used by getChartWidth and
        // getChartHeight.
        rectF.right = mChart.getMeasuredWidth() - viewportHandler.getBlockStartRight();
        rectF.bottom = mChart.getMeasuredHeight() - viewportHandler.getBlockStartBottom();
        float tempWidth = rectF.width();
        float tempHeight = rectF.height();
        rectF.left = rectF.left + leftOffSet * tempWidth;

        // Only left moves and right stays, e.g. width 500 with widthScale 0.8 moves left by 50 px
        // and leaves 450 px; leftOffSet 0.1 would move it 50 px more.
        rectF.left = rectF.left + tempWidth * (1 - widthScale) / 2;
        return rectF;
    }

    protected void drawData(Canvas c) {
        FunnelChartData funnelChartData = (FunnelChartData) mChart.getChartData();
        List<FunnelDataSet> dataSets = funnelChartData.getDataSets();
        RectF rectF = getDrawRectF();
        // Center of the shifted rect; every lower edge is centered on it.
        float centerLineX = rectF.left + rectF.width() / 2;
        // Stays at the rect top; each entry's y is measured from here, not from the previous
        // entry.
        float lastPointY = rectF.top;
        // start point of the current segment, reset at the start of each data set
        float pointX = rectF.left;
        float pointY = rectF.top;
        float lastPointLeftX = 0;
        float lastPointRightX = 0;
        float lastPointRightY = 0;
        float lastPointLeftY = 0;
        Path path = new Path();
        int[] colorArray = mChart.getChartPalette().colorArray;
        // Each data set restarts at the top, so several sets are painted over one another in list
        // order.
        for (FunnelDataSet dataSet : dataSets) {
            pointX = rectF.left;
            pointY = rectF.top;
            int yValueSize = dataSet.getYVals().size();
            // E.g. a 400 px tall rect with 4 entries gives 100 px bands.
            float itemHeight = rectF.height() / yValueSize;
            for (int i = 0; i < dataSet.getYVals().size(); i++) {
                FunnelEntry funnelEntry = (FunnelEntry) dataSet.getYVals().get(i);
                Double curValue = (Double) funnelEntry.getValueMap().get("value");
                // An entry without "value" is skipped. The first entry still sets the top edge,
                // as it needs no value.
                if (curValue == null && i != 0) {
                    continue;
                }
                // The first entry only sets the full-width top edge; its value is not read and
                // nothing is drawn for it.
                if (i == 0) {
                    path = new Path();
                    path.moveTo(pointX, pointY);
                    path.lineTo(pointX + rectF.width(), pointY);
                    lastPointLeftX = pointX;
                    lastPointRightX = pointX + rectF.width();
                    lastPointLeftY = pointY;
                    lastPointRightY = pointY;
                } else {
                    path = new Path();
                    // E.g. width 400, max 200, value 100: percent 0.5 and dw 100, so the edge runs
                    // from center-100 to center+100 at y = top + i * itemHeight.
                    float percent = (float) (curValue / dataSet.getmMaxValue());
                    float dw = percent * rectF.width() / 2;
                    // As y uses i, a skipped entry leaves its band to the next drawn piece, which
                    // then spans both bands.
                    float ditemHeight = i * itemHeight;
                    float y = lastPointY + ditemHeight;
                    float x = centerLineX - dw;
                    pointX = x;
                    pointY = y;
                    // Traced previous right, previous left, new left, new right and closed into
                    // one trapezoid.
                    path.moveTo(lastPointRightX, lastPointRightY);
                    path.lineTo(lastPointLeftX, lastPointLeftY);
                    path.lineTo(x, y);
                    path.lineTo(x + dw * 2, y);
                    path.close();
                    lastPointRightX = x + percent * rectF.width();
                    // The piece for entry i takes colorArray[i % colorArray.length].
                    mDecoratorPainter.setColor(colorArray[i % colorArray.length]);
                    c.drawPath(path, mDecoratorPainter);
                    lastPointRightY = y;
                    lastPointLeftY = y;
                    lastPointLeftX = x;
                }

            }
            path = new Path();
            // The last piece has zero width at y = top + count * itemHeight, the rect bottom, so
            // it is a triangle with its apex on the center line.
            float percent = (float) (0 / dataSet.getmMaxValue());
            float dw = percent * rectF.width() / 2;
            float ditemHeight = dataSet.getYVals().size() * itemHeight;
            float y = lastPointY + ditemHeight;
            float x = centerLineX - dw;
            pointX = x;
            pointY = y;
            path.moveTo(lastPointRightX, lastPointRightY);
            path.lineTo(lastPointLeftX, lastPointLeftY);
            path.lineTo(x, y);
            path.lineTo(x + dw * 2, y);
            path.close();
            // Its color index is the entry count, carrying on the cycle after the last entry.
            mDecoratorPainter.setColor(colorArray[dataSet.getYVals().size() % colorArray.length]);
            c.drawPath(path, mDecoratorPainter);
        }

    }
}

/*
 * Draws a pie or ring chart from the first Y data set only. draw() fits a centered square into the
 * content area minus the block margins, and drawData() then sweeps one wedge per entry from the
 * polar strategy's start angle, outlines it, optionally highlights the selected entry and writes a
 * label outside it. Wedge size comes from the set's outer ratio through scaleRectF, which reads
 * the radiusX and radiusY that draw() stores. Labels combine the matching X value with the entry
 * value, its share of the circle or both, and drawAxisText aligns each one relative to the center.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 饼图装饰器
 */
public class PieDataDecorator extends BlockDecorator {
    /**
     * Filled lazily on the first call to the getters below, then reused; they only set the
     * painter's initial stroke width in draw().
     */
    protected Float innerRadius;
    protected Float outerRadius;
    private float mStrokeWidth;
    private RectF mDrawRecf = new RectF();
    /**
     * Running start angle in canvas degrees, reloaded from the polar strategy on each drawData()
     * call and advanced by every wedge's sweep.
     */
    private float mStartAngle;
    private PolarChartStrategy mPolarStrategy;
    private float centerX;
    private float centerY;

    static {
        ReportUtil.addClassCallTime(-293562076);
    }

    public PieDataDecorator(Chart chart) {
        super(chart);
    }

    public PieDataDecorator(Chart chart, Float blockWidth, Float blockHeight) {
        super(chart, blockWidth, blockHeight);
    }

    public PieDataDecorator(Chart chart, Float blockWidth, Float blockHeight, int sizeType) {
        super(chart, blockWidth, blockHeight, sizeType);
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

    float radiusX, radiusY;

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // Fetched on each draw so that drawData() reads the current strategy's start angle; the
        // chart must be a PolarChartBase or this cast throws.
        mPolarStrategy = ((PolarChartBase) mChart).getPolarChartStrategy();
        mStrokeWidth = getOuterRadius() - getInnerRadius();
        mDecoratorPainter.setStrokeWidth(mStrokeWidth / 2);
        ViewportHandler viewportHandler = mChart.getViewportHandler();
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

        // Trims the longer axis equally so the drawing rect becomes a centered square; with
        // 300x500 and zero margins, radiusY exceeds radiusX by 100, so top and bottom each move in
        // by 100 and leave 300x300.
        if (radiusX > radiusY) {
            mDrawRecf.left = mDrawRecf.left + (radiusX - radiusY);
            mDrawRecf.right = mDrawRecf.right - (radiusX - radiusY);
        } else if (radiusX < radiusY) {
            mDrawRecf.top = mDrawRecf.top + (radiusY - radiusX);
            mDrawRecf.bottom = mDrawRecf.bottom - (radiusY - radiusX);
        }

        // When the margins leave no room nothing is drawn, but restore() still pairs with the
        // save() above.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom) {
            canvas.restore();
        } else {
            drawData(canvas);
            canvas.restore();
        }
        return this;
    }

    protected void drawData(Canvas canvas) {
        mStartAngle = mPolarStrategy.getStartAngle();
        List<ChartEntry> xV = mChart.getChartData().getXVals();
        int mSelectIndex = mChart.getSelectedIndex() == null ? 0 : mChart.getSelectedIndex();
        // Center x and y of the drawing square, used as the pivot for label positions.
        float labelWidth = (mDrawRecf.right - mDrawRecf.left) / 2 + mDrawRecf.left;
        float labelHeight = (mDrawRecf.bottom - mDrawRecf.top) / 2 + mDrawRecf.top;
        for (Object o : mChart.getChartData().getYVals()) {
            PolarYDataSet dataSet = (PolarYDataSet) o;
            int[] colorArray = dataSet.getColorArray();
            int j = 0;
            float innerRatio = dataSet.getInnerRatio();
            float outerRatio = dataSet.getOuterRatio();
            // Wedge radius: for the square from draw() it is outerRatio times min(radiusX,
            // radiusY), e.g. 0.8 * 150 = 120.
            RectF currentDrawRectF = scaleRectF(mDrawRecf, outerRatio);
            float currentRadius = (currentDrawRectF.right - currentDrawRectF.left) / 2;
            int i = 0;
            for (Object obj : dataSet.getYVals()) {
                PolarChartEntry dataEntry = (PolarChartEntry) obj;
                if (colorArray != null) {
                    // Wraps j into the color array; with 5 colors the sixth entry (j = 5) gets
                    // color 0, and because j is reassigned, the entries after it keep cycling.
                    if (j >= colorArray.length) {
                        j = j % colorArray.length;
                    }
                    mDecoratorPainter.setColor(colorArray[j]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[j % 7]);
                }
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                canvas.drawArc(scaleRectF(mDrawRecf, outerRatio), mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                // Highlights only when a selection exists and matches this entry's position; the
                // translucent white wedge spans the full square, not just the outer ratio.
                if (mChart.getSelectedIndex() != null) {
                    if (i == mSelectIndex) {
                        if (!mChart.getChartConfig().markerViewConfig.hidden) {
                            mDecoratorPainter.setStyle(Paint.Style.FILL);
                            mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                            mDecoratorPainter.setAlpha(120);
                            canvas.drawArc(mDrawRecf, mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                        }
                    }
                }
                // Light gray outline over the same wedge; width 4 stays on the painter for the
                // wedges that follow.
                mDecoratorPainter.setStrokeWidth(4);
                mDecoratorPainter.setAlpha(255);
                mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                canvas.drawArc(scaleRectF(mDrawRecf, outerRatio), mStartAngle, dataEntry.getSweepAngle(), true, mDecoratorPainter);
                //画坐标文字
                float x = (float) (labelWidth - Math.sin(Math.PI * (mStartAngle - 90 + dataEntry.getSweepAngle() / 2) / 180) * 1.1 * currentRadius);
                // Together with x, places the label at 1.1 times the wedge radius along the
                // wedge's middle angle. The sin and cos of (mid - 90) reduce to cos and sin of
                // mid, so start 270 with sweep 90 gives mid 315 and a point about 0.78r right of
                // and above the center.
                float y = (float) (labelHeight + Math.cos(Math.PI * (mStartAngle - 90 + dataEntry.getSweepAngle() / 2) / 180) * 1.1 * currentRadius);
                // Reapplies the wedge's color so the label text matches its slice.
                if (colorArray != null) {
                    if (j >= colorArray.length) {
                        j = j % colorArray.length;
                    }
                    mDecoratorPainter.setColor(colorArray[j]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[j % 7]);
                }
                if (dataSet.displayValue) {
                    String valueText = "";
                    // Share of the full circle; a 90 degree sweep gives 0.25.
                    float rate = ((dataEntry.getSweepAngle()) / (float) 360);
                    // Any type other than number or percent, including number+percent, shows both
                    // parts; a null showValueType makes this string switch throw.
                    switch (dataSet.showValueType) {
                        case "number":
                            valueText = String.valueOf(dataEntry.getValue());
                            break;
                        case "percent":
                            valueText = NumberUtil.formatToString(rate, 2, true, true);
                            break;
                        case "number+percent":
                        default:
                            valueText = dataEntry.getValue() + " / " + NumberUtil.formatToString(rate, 2, true, true);
                            break;
                    }

                    // The label starts with the X value at the same index, so xVals needs at least
                    // as many entries as this data set.
                    drawAxisText(canvas, x, y, labelWidth, labelHeight, xV.get(i).getValue() + " " + valueText);
                }
                j++;
                i++;
                mStartAngle = Math.abs(mStartAngle + dataEntry.getSweepAngle());
            }
            // A white disc at innerRatio covers the wedge centers and turns the pie into a ring.
            if (innerRatio > 0) {
                mDecoratorPainter.setColor(Color.WHITE);
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                RectF radioBetween = scaleRectF(mDrawRecf, innerRatio);
                canvas.drawArc(radioBetween, 270, 360, true, mDecoratorPainter);
            }
            // Leaves the loop after the first data set, so any further sets are not drawn.
            break;//只画第一个数据集
        }
    }

    /**
     * Draws the label at (x, y) in size 42 and aligns it away from the center point (width,
     * height): within 30 px horizontally it is centered, to the right it starts at x, and to the
     * left it ends at x. fontHeight is negative because FontMetrics top lies above the baseline,
     * so a label below the center moves down by the full top-to-bottom height and one above moves
     * up by two thirds of it; with top -40 and bottom 10 that is +50 or -33.3.
     */
    protected void drawAxisText(Canvas canvas, float x, float y, float width, float height, String content) {
        mDecoratorPainter.setTextSize(42);
        mDecoratorPainter.measureText(content);
        Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
        float fontHeight = (fontMetrics.top - fontMetrics.bottom) / 3;
        if (Math.abs(x - width) < 30) {
            mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        } else if (x - width > 0) {
            mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
        } else {
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        }
        if (y - height > 0) {
            y = y - fontHeight * 3;
        } else {
            y = y + fontHeight * 2;
        }
        // Text needs fill style; the alignment chosen above stays on the shared painter.
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        canvas.drawText(content, x, y, mDecoratorPainter);
    }

    /**
     * Insets a copy of src on every side by (1 - ratio) * min(radiusX, radiusY); ratio 0.5 with
     * range 150 moves each side in by 75.
     */
    protected RectF scaleRectF(RectF src, float ratio) {
        RectF des = new RectF(src);
        float range = Math.min(radiusX, radiusY);
        des.left = des.left + (1 - ratio) * range;
        des.right = des.right - (1 - ratio) * range;
        des.top = des.top + (1 - ratio) * range;
        des.bottom = des.bottom - (1 - ratio) * range;
        return des;
    }
}

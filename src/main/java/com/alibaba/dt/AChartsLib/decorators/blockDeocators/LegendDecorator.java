/*
 * Draws a one-row legend above the plot area, laid out from right to left starting at the right
 * inset. Each item is its name text with a filled square mark to its left, in the series colour.
 * init sizes the text from screen density and reserves block space for the row. draw switches the
 * shared painter between the text colour and each mark colour. A pie-style (polar) data set yields
 * one item per value, named by the x entries. Axis data sets yield one item per set.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LegendDecorator extends BlockDecorator{
    private float textSize;
    private float density;
    private int textColor;

    static {
        ReportUtil.addClassCallTime(-38481105);
    }

    public LegendDecorator(Chart chart) {
        super(chart);
    }

    public LegendDecorator(Chart chart, Float width, Float height) {
        super(chart, width, height);
    }

    public LegendDecorator(Chart chart, Float width, Float height, int BlockType) {
        super(chart, width, height, BlockType);
    }

    @Override
    protected void init() {
        super.init();
        isBlock = true;
        // Converts 10 dp to pixels; at density 3 the text size is 30 px.
        density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        textSize = 10 * density;
        textColor = Color.parseColor("#808080");
        mDecoratorPainter.setTextSize(textSize);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setColor(textColor);
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        mDecoratorPainter.setAntiAlias(true);
        // Reserves 1.5 × textSize (45 px at density 3) as the second of the four block sizes,
        // giving the legend row room outside the plot area.
        setBlockSizeWithPx(0,textSize * 1.5f,0,0);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        ChartData chartData = this.mChart.getChartData();
        // draw legend according to the chart style
        if (chartData != null ) {
            // Places the row one text height above the top of the plot area.
            mStartY = mChart.getViewportHandler().getBlockStartTop() - textSize;
            // The x cursor starts at the right inset and moves left after each item.
            float mXStart = mChart.getMeasuredWidth() - mChart.getViewportHandler().getBlockStartRight();
            float yStart = mStartY;
            List setList = chartData.getYVals();
            List chartIndexEntries = chartData.getXVals();
            List<ChartEntry>  polarChartIndexEntries;
            float legendTextWidth;
            float rectX;
            float markLength = 10 * density;
            Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
            RectF markRect = new RectF();
            markRect.top = yStart;
            markRect.bottom = yStart + markLength;
            RectF textRect = new RectF();
            textRect.top = yStart;
            textRect.bottom = yStart + markLength;
            // compatible with pie chart and history chart
            float textY = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            // Walks the sets from last to first, so the last set is drawn rightmost and the first
            // set leftmost.
            for (int i = setList.size() - 1; i >= 0 ; i--) {
                if (setList.get(i) instanceof PolarYDataSet) {
                    polarChartIndexEntries = ((PolarYDataSet)setList.get(i)).getYVals();
                    int[] pieColors = ((PolarYDataSet)setList.get(i)).getColorArray();
                    if (pieColors == null) {
                        pieColors = mChart.getChartPalette().colorArray;
                    }
                    // j counts down while k counts up; when the x entry count equals the value
                    // count, the name index size-1-j equals k, so item k gets name k and colour k.
                    for (int j = polarChartIndexEntries.size() - 1,k = 0; j >= 0; j--,k++) {
                        String setName = (String) ((ChartEntry) chartIndexEntries.get(chartIndexEntries.size() - 1 - j)).getValue();
                        float textLength = mDecoratorPainter.measureText(setName);
                        textRect.right =  mXStart;
                        // The text box is the text width plus half a mark of padding; the text is
                        // drawn centred in it.
                        textRect.left =  mXStart - markLength / 2 - textLength;
                        canvas.drawText(setName, textRect.centerX(), textY, mDecoratorPainter);
                        // Worked example with markLength 30, cursor 1000, text width 60: the text
                        // box spans 925–1000, rectX is 910, the mark spans 865–895, and the next
                        // cursor is 835.
                        rectX = textRect.left - markLength / 2;
                        markRect.right = rectX - markLength / 2;
                        markRect.left = rectX - markLength * 1.5f;
                        // The modulo repeats colours when there are more values than colours.
                        mDecoratorPainter.setColor(pieColors[k % pieColors.length]);
                        canvas.drawRect(markRect, mDecoratorPainter);
                        mXStart = rectX - markLength * 2 - markLength / 2;
                        // Restores the text colour, because the next drawText uses the same
                        // painter.
                        mDecoratorPainter.setColor(textColor);
                    }
                    // Only the first polar set met (counting from the end) is drawn; the loop
                    // stops after it.
                    break;
                } else {
                    // Every non-polar set must be an AxisYDataSet, or this cast throws.
                    AxisYDataSet axisYDataSet = (AxisYDataSet) setList.get(i);
                    String setName = axisYDataSet.getSetName();
                    float textLength = mDecoratorPainter.measureText(setName);
                    textRect.right =  mXStart;
                    textRect.left =  mXStart - markLength / 2 - textLength;
                    canvas.drawText(axisYDataSet.getSetName(), textRect.centerX(), textY, mDecoratorPainter);
                    rectX = textRect.left - markLength / 2;
                    markRect.right = rectX - markLength / 2;
                    markRect.left = rectX - markLength * 1.5f;
                    mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());
                    canvas.drawRect(markRect, mDecoratorPainter);
                    mXStart = rectX - markLength * 2 - markLength / 2;
                    mDecoratorPainter.setColor(textColor);
                }
            }
        }
        return this;
    }

    public void drawLegend(Canvas canvas, String name) {

    }

    /**
     * The orientation of the legend
     */
    enum LegendOriention {
        HORIZONTAL,VERTICAL
    }

    /**
     * The position of the legend
     */
    enum LegendPosition {
        LEFT,TOP,RIGHT,BOTTOM,CENTER_HORIZONTAL
    }

}

/*
 * Draws stacked bar charts: at each X position the values of successive Y data sets are piled one
 * on another, each segment filled in its data set's colour. drawBars picks between two layouts.
 * With no child charts in the StackedBarChartData, the stacked data itself is drawn as one stack
 * per X position. Otherwise each child chart gets its own stack, placed side by side and centred
 * on the X position. drawSingleBar builds each segment as a rectangle in value space, converts it
 * to pixels and applies the orientation step when the chart is horizontal. calculateGroupWidth
 * sizes the groups from the child chart with the most X values.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * @class StackedDataDecorator
 * @description 堆叠数据绑定器
 */
public class StackedDataDecorator extends BarDataDecorator
{
    static
    {
        ReportUtil.addClassCallTime(1845234153);
    }

    public StackedDataDecorator(Chart chart)
    {
        super(chart);
    }


    @Override
    protected void init()
    {
        super.init();

        isResponse2Touch = true;
        this.mDecoratorPainter.setAntiAlias(true);
        this.mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        // Bars default to the horizontal direction; drawBars still receives the direction to draw
        // with as a parameter.
        mBarChartType = BarChartStrategy.BarChartDirection.HORIZONTAL;
    }

    /**
     * @Desc draw single bar chart
     */
    private void drawSingleBar(ChartData _chartData, Canvas canvas, BarChartStrategy.BarChartDirection _barChartDirection, Float barWidth,
                               float barGroupOffset)
    {
        List<AxisXDataSet> _axisXArray = _chartData.getXVals();
        List<AxisYDataSet> _axisYArray = _chartData.getYVals();

        // Group width comes from the whole stacked data, not from _chartData, so every child's
        // bars share one group scale.
        float groupWidth = calculateGroupWidth(mChartData);
        float barHalfWidth = 0;
        float rectPoints[] = new float[2];

        // With no explicit width a bar takes a third of the group: half width is groupWidth/6, so
        // a group 12 wide gives a bar 4 wide.
        if(barWidth == null)
        {
            barHalfWidth = groupWidth/6;
        }
        else
        {
            barHalfWidth = barWidth/2;
        }

        for(AxisXDataSet axisXDataSet: _axisXArray)
        {
            int groupStartIndex = 0;

            for (int groupIndex = groupStartIndex; groupIndex < axisXDataSet.getXVals().size(); groupIndex++)
            {
                // The X entry's index is the bar's centre in value space; barGroupOffset shifts it
                // sideways so side-by-side stacks do not overlap.
                float referX = ((ChartEntry) axisXDataSet.getXVals().get(groupIndex)).getIndex();
                float leftBoundary = referX - barHalfWidth + barGroupOffset;
                // Running top of the stack at this X position; it restarts at 0 for each group and
                // grows with each Y data set stacked on it.
                float yOffset = 0;

                for (int axisYIndex = 0; axisYIndex < _axisYArray.size(); axisYIndex++)
                {
                    // Each segment is mapped with the min and max of the Y axis its own data set
                    // belongs to.
                    Float minMax[] = MathUtil.caculateAxisYDataMaxAndMin(this.mChart,
                                                                         _axisYArray.get(axisYIndex).getAxisYIndex());
                    Path p = new Path();
                    AxisYDataSet axisYDataSet = _axisYArray.get(axisYIndex);

                    // A Y data set shorter than the X values adds no segment at the group indices
                    // it lacks.
                    if(groupIndex < axisYDataSet.getYVals().size())
                    {
                        ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(groupIndex);

                        // A null value adds nothing and leaves yOffset unchanged, so the next set
                        // stacks directly on the last non-null one.
                        if(chartEntry.getValue() == null)
                        {
                            continue;
                        }

                        rectPoints[0] = leftBoundary;
                        // stack the value on top of the previous data sets
                        rectPoints[1] = ((Double)chartEntry.getValue()).floatValue() + yOffset;

                        // Example: values 3 then 5 give rectangles spanning 0–3 and 3–8, because
                        // drawRect extends each one down by its own value from this top.
                        yOffset = rectPoints[1];

                        drawRect(p, rectPoints, barHalfWidth*2, ((Double)chartEntry.getValue()).floatValue());
                        // Converts the rectangle from value space to pixels over the chart's full
                        // X range and this set's Y range.
                        this.mChart.getTransformUtil().transValueToPx(p,
                                                                      (float)this.mChart.getChartData().getMinX(),
                                                                      (float) this.mChart.getChartData().getMaxX(),
                                                                      minMax[0], minMax[1]);

                        // In horizontal mode the pixel path then goes through the transform's
                        // orientation change and scale step.
                        if(_barChartDirection == BarChartStrategy.BarChartDirection.HORIZONTAL)
                        {
                            this.mChart.getTransformUtil().orientionChangeAndScale(p);
                        }

                        this.mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());
                        canvas.drawPath(p, this.mDecoratorPainter);
                    }
                }

            }
        }
    }

    @Override
    protected void drawBars(Canvas canvas, BarChartStrategy.BarChartDirection _barChartDirection)
    {
        // With no child charts the stacked data itself is drawn, with the default bar width and no
        // sideways offset.
        if(((StackedBarChartData)mChartData).getDataArray().size() == 0)
        {
            drawSingleBar(mChartData, canvas, _barChartDirection, null, 0);
        }
        else
        {
            drawMutiBars(canvas, _barChartDirection);
        }

    }

    /**
     * @Desc draw muti bar chart
     */
    private void drawMutiBars(Canvas canvas, BarChartStrategy.BarChartDirection _barChartDirection)
    {
        List<BarChartData> _barArray = ((StackedBarChartData)mChartData).getDataArray();

        if(_barArray.size() == 0)
        {
            return;
        }

        float groupWidth = calculateGroupWidth(mChartData);
        float lowerOffset = 0;
        float perBarWidth = 0;
        int _chartNum = _barArray.size();

        // Divisor is n + 3 + (n−1)/2 with integer division; e.g. 3 children give 3+3+1 = 7, so a
        // group 70 wide gives bars 10 wide, and the gap between bars is half a bar.
        perBarWidth = groupWidth / (_barArray.size() + 3f + (((_barArray.size()-1))/2));
        innerBetweenWidth = perBarWidth/2;

        // lowerOffset is how far the first bar's centre sits left of the group centre so the row
        // is centred. Even n=2, w=10, gap 5: 1×10 + 0×5 − 2.5 = 7.5, bars at −7.5 and +7.5. Odd
        // n=3: 1×10 + 5 = 15, bars at −15, 0, +15.
        if(_barArray.size() % 2 == 0)
        {
            lowerOffset = (float) (_chartNum/2*perBarWidth + Math.floor((_chartNum-1)/2)
                                                             * (innerBetweenWidth) - innerBetweenWidth/2);
        }
        else
        {
            lowerOffset = (float) (Math.floor(_chartNum/2)*perBarWidth + perBarWidth/2);
        }


        // A single child bar is centred on its X position; the odd formula alone would give 5 for
        // w=10.
        lowerOffset = -(_barArray.size()==1?0:lowerOffset);

        for(BarChartData barChartChild: _barArray)
        {
            drawSingleBar(barChartChild, canvas, _barChartDirection, perBarWidth, lowerOffset);
            // Each next bar moves right by one bar width plus one gap.
            lowerOffset += perBarWidth + innerBetweenWidth;
        }
    }

    @Override
    protected float calculateGroupWidth(ChartData _chartData)
    {
        ChartData chartDataTmp = null;

        // Keeps the child with the most X values; only a strictly larger count replaces it, so for
        // sizes 5, 7, 7 the first 7 wins.
        for(ChartData chartDataParam: ((StackedBarChartData)_chartData).getDataArray())
        {
            if(chartDataTmp == null)
            {
                chartDataTmp = chartDataParam;
            }
            else
            {
                chartDataTmp =
                        (chartDataParam.getXVals().size() > chartDataTmp.getXVals().size())? chartDataParam:chartDataTmp;
            }
        }

        return super.calculateGroupWidth(chartDataTmp);
    }

    /**
     * @Desc draw single rectangle
     */
    protected void drawRect(Path p, float leftBoundaryAndBottom[], float barWidth, float barValue)
    {
        // leftBoundaryAndBottom[1] is the segment's top in value space; the rectangle runs down by
        // barValue, so top 8 and value 5 cover 3 to 8.
        p.addRect(leftBoundaryAndBottom[0], leftBoundaryAndBottom[1],
                  leftBoundaryAndBottom[0] + barWidth,
                  leftBoundaryAndBottom[1] - barValue,
                  Path.Direction.CW);

    }
}

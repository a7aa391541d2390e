/*
 * Draws each data point's numeric value as text at its mapped screen position, for plain, combined
 * and stacked bar chart data. drawOnNode does not read the point it is handed: each call walks the
 * whole data set and labels every non-null entry whose data set has displayLabels set. Combined
 * data is split per sub-chart, with stacked sub-charts going to drawStackSetValue and all others
 * to drawDataSetValue.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NodeValueDecorator extends NodeDecorator {

    static {
        ReportUtil.addClassCallTime(716851170);
    }

    public NodeValueDecorator(Chart chart) {
        super(chart);
    }

    @Override
    public void init() {
        super.init();
        // Default size only; both drawing paths set size 50 before each label.
        mDecoratorPainter.setTextSize(30);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] cores) {
        canvas.save();
        // Combined data is drawn part by part so stacked parts get their segment-centred
        // placement.
        if(mChart.getChartData() instanceof CombinedChartData) {
            for(ChartData chartData : ((CombinedChartData)mChart.getChartData()).getDataArray()){
                if(chartData instanceof StackedBarChartData) {
                    drawStackSetValue(canvas, chartData);
                } else {
                    drawDataSetValue(canvas, chartData);
                }
            }
        } else {
            drawDataSetValue(canvas, mChart.getChartData());
        }
        canvas.restore();
    }

    private void drawStackSetValue(Canvas canvas, ChartData chartData) {
        if(chartData instanceof StackedBarChartData) {
            // Number of stacked groups side by side in one x slot, used as a float divisor.
            float barWidth =((StackedBarChartData)chartData).getDataArray().size();
            List<AxisXDataSet> axisXDataSet = chartData.getXVals();
            if(axisXDataSet == null || axisXDataSet.size() <= 0) {
                return;
            }
            List<ChartEntry> chartEntries = axisXDataSet.get(0).getXVals();
            for (int i = 0; i < chartEntries.size(); i++) {
                //一个柱体内的叠加
                for (int j = 0; j < barWidth; j++) {
                    List<AxisYDataSet> axisYDataSets = (((StackedBarChartData) chartData).getDataArray().get(j)).getYVals();
                    // Centre of group j within a slot of width 1: with two groups, j=0 sits at
                    // minX+0.25 and j=1 at minX+0.75; adding i below moves it to slot i.
                    float barDis = (float) ((2 * j + 1) / (2.0F * barWidth) + mChart.getChartData().getMinX());
                    // Running top of the stack, restarted for each group and slot.
                    float value = 0;
                    for (AxisYDataSet axisYDataSet : axisYDataSets) {
                        // Y range of the data set's own axis, so each axis scales independently.
                        Float[] values = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
                        if (i < axisYDataSet.getYVals().size() && ((ChartEntry) axisYDataSet.getYVals().get(i)).getValue() != null) {
                            ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(i);
                            // Label y is the middle of this segment: for segments 4 and 6, the
                            // first label sits at 2 and the second at 4 + 3 = 7.
                            float[] screenValue = new float[]{barDis + i, ((Double) chartEntry.getValue()).floatValue() / 2 + value};
                            mChart.getTransformUtil().pointValuesToPixel(screenValue, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), values[0], values[1]);
                            if (isHorizontal()) mChart.getTransformUtil().pointOrientionChangeAndScale(screenValue);
                            // 每一个柱绘制数值
                            if (axisYDataSet.displayLabels) {
                                // White text on the bar segment, whereas drawDataSetValue uses the
                                // data set color.
                                mDecoratorPainter.setColor(Color.WHITE);
                                mDecoratorPainter.setTextSize(50);
                                mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(String.valueOf(chartEntry.getValue()), screenValue[0], screenValue[1], mDecoratorPainter);
                            }
                            // Only non-null entries raise the stack base.
                            value += ((Double) chartEntry.getValue()).floatValue();
                        }
                    }
                }
            }
        }
    }

    private void drawDataSetValue(Canvas canvas, ChartData chartData) {
        List<AxisYDataSet> axisYDataSets = chartData.getYVals();
        for(AxisYDataSet axisYDataSet : axisYDataSets) {
            Float[] values = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
            for(int i = 0;i < axisYDataSet.getYVals().size(); i++) {
                ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(i);
                // Null entries get no label.
                if(chartEntry.getValue() == null) continue;
                // x is the entry's position in the list, not its ChartEntry index.
                float[] screenValue = new float[] {i, ((Double) chartEntry.getValue()).floatValue()};
                mChart.getTransformUtil().pointValuesToPixel(screenValue, (float)mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(), values[0], values[1]);
                // Horizontal charts swap axes after mapping, as in the stacked path.
                if(isHorizontal()) mChart.getTransformUtil().pointOrientionChangeAndScale(screenValue);
                if (axisYDataSet.displayLabels) {
                    mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());
                    mDecoratorPainter.setTextSize(50);
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(chartEntry.getValue()), screenValue[0], screenValue[1], mDecoratorPainter);
                }
            }
        }
    }
}

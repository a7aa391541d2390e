/*
 * Converts line series values into running totals across series and back again. checkIfLineStacked
 * reads the chart config flag. factoryLineStackedData replaces each line series in the caller's
 * list with the cumulative sum of all line series up to it. revertStackedLineData builds a new
 * list where each line is recovered by subtracting the previous line's totals. Both size their
 * work by the longest x data set and leave series whose style type is not "line" where they are.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartDataUtil {
    static {
        ReportUtil.addClassCallTime(1668643018);
    }

    /**
     * True only when the chart config is a LineChartConfig with isLineStacked set; instanceof
     * yields false for a null config.
     */
    public static boolean checkIfLineStacked(Chart chart) {
        return chart.getChartConfig() instanceof LineChartConfig && ((LineChartConfig) chart.getChartConfig()).isLineStacked;
    }

    /**
     * 描述：将每个点的多根stack线段数据，加工成每个点累积后的多根stack线段数据。
     *
     */
    public static <T extends AxisYDataSet>void factoryLineStackedData(List<AxisXDataSet> axisXDataSetList,
                                                               List<T> axisYDataSetList) {
        // Picks the x data set with the most values; on a tie the earlier one is kept because of
        // the >= comparison.
        AxisXDataSet maxXDataSet = null;
        for (AxisXDataSet axisXDataSet : axisXDataSetList) {
            if (null == maxXDataSet) {
                maxXDataSet = axisXDataSet;
            } else {
                maxXDataSet = maxXDataSet.getXVals().size() >= axisXDataSet.getXVals().size() ? maxXDataSet : axisXDataSet;
            }
        }

        // With no x data sets, or an empty longest one, the y list is left untouched.
        if (maxXDataSet == null || maxXDataSet.getXVals().size() == 0) {
            return;
        }

        //多根stack线段初始化
        List<Double> stackPointValues = new ArrayList<>();
        // stackPointValues holds one running total per x index, starting at zero, and is carried
        // across all line series in list order.
        for (int pointIndex = 0; pointIndex < maxXDataSet.getXVals().size(); pointIndex++) {
            stackPointValues.add(0d);
        }
        for (int lineIndex = 0; lineIndex < axisYDataSetList.size(); lineIndex++) {
            AxisYDataSet axisYDataSet = axisYDataSetList.get(lineIndex);
            // Series with any other style type neither add to the running total nor get replaced.
            if (axisYDataSet.getStyleType().equals("line")) {
                List<Float> lineData = axisYDataSet.getOriginYVals();
                for (int pointIndex = 0; pointIndex < maxXDataSet.getXVals().size(); pointIndex++) {
                    // A line shorter than the longest x set adds nothing past its end, so its
                    // later points repeat the total of the lines before it. Example: lines [1,2,3]
                    // and [4,5] become [1,2,3] and [5,7,3].
                    if (pointIndex < lineData.size()) {
                        stackPointValues.set(pointIndex, stackPointValues.get(pointIndex) + lineData.get(pointIndex));
                    }
                }
                // A copy of the totals is passed, so later lines that update stackPointValues do
                // not change this series. Style type, color and name are carried over, and the
                // cast to T lets the LineDataSet go into the caller's list.
                AxisYDataSet tmpAxisYDataSet = new LineDataSet(new ArrayList<>(stackPointValues));
                tmpAxisYDataSet.setStyleType(axisYDataSet.getStyleType());
                tmpAxisYDataSet.setDataColor(axisYDataSet.getDataSetColor());
                tmpAxisYDataSet.setSetName(axisYDataSet.getSetName());
                axisYDataSetList.set(lineIndex, (T)tmpAxisYDataSet);
            }
        }

    }

    /**
     描述：将stack形式的多根线段折线数据，回退成正常的多根独立线段折线数据。
     */
    public static List<AxisYDataSet> revertStackedLineData(List<AxisXDataSet> axisXDataSetList,
                                                           List<AxisYDataSet> axisYDataSetList) {
        // Works on a shallow copy, so the caller's list keeps its stacked series; the early return
        // below hands back the caller's own list instead.
        List<AxisYDataSet> resultDataSetList = new ArrayList<>(axisYDataSetList);

        AxisXDataSet maxXDataSet = null;
        for (AxisXDataSet axisXDataSet : axisXDataSetList) {
            if (null == maxXDataSet) {
                maxXDataSet = axisXDataSet;
            } else {
                maxXDataSet = maxXDataSet.getXVals().size() >= axisXDataSet.getXVals().size() ? maxXDataSet : axisXDataSet;
            }
        }

        if (maxXDataSet == null || maxXDataSet.getXVals().size() == 0) {
            return axisYDataSetList;
        }
        // revertLineValues holds the current line's own values and stackedValues the previous
        // line's totals, both zeroed to the longest x length.
        List<Double> revertLineValues = new ArrayList<>();
        //stacked原线段列表
        List<Double> stackedValues = new ArrayList<>();
        for (int pointIndex = 0; pointIndex < maxXDataSet.getXVals().size(); pointIndex++) {
            revertLineValues.add(0d);
            stackedValues.add(0d);
        }
        //是否已处理过第一根线
        boolean hasHandledOneLine = false;

        for (int i = 0; i < resultDataSetList.size(); i++) {
            AxisYDataSet axisYDataSet = resultDataSetList.get(i);
            if (axisYDataSet.getStyleType().equals("line")) {
                List tempStackedValues = axisYDataSet.getOriginYVals();
                // The first line series has nothing below it, so its totals are its own values.
                if (!hasHandledOneLine) {
                    //第一根线，stack与revert的数据是一致的！
                    for (int pointIndex = 0; pointIndex < maxXDataSet.getXVals().size(); pointIndex++) {
                        if (pointIndex < tempStackedValues.size()) {
                            stackedValues.set(pointIndex, (Double) tempStackedValues.get(pointIndex));
                            revertLineValues.set(pointIndex, stackedValues.get(pointIndex));
                        }
                    }
                    hasHandledOneLine = true;
                } else {
                    //非第一根线，重新计算revert数据--减法计算
                    for (int pointIndex = 0; pointIndex < maxXDataSet.getXVals().size(); pointIndex++) {
                        // Points past the end of a shorter line keep the value left in
                        // revertLineValues by the previous line, and stackedValues is not advanced
                        // there.
                        if (pointIndex < tempStackedValues.size()) {
                            revertLineValues.set(pointIndex, (Double) tempStackedValues.get(pointIndex) - stackedValues.get(pointIndex));
                            stackedValues.set(pointIndex, (Double) tempStackedValues.get(pointIndex));
                        }
                    }
                }
                // The result is a RectAxisChartDataSet built from a copy of the values, keeping
                // the original style type, color and name.
                AxisYDataSet tmpAxisYDataSet = new RectAxisChartDataSet(new ArrayList<>(revertLineValues));
                tmpAxisYDataSet.setStyleType(axisYDataSet.getStyleType());
                tmpAxisYDataSet.setDataColor(axisYDataSet.getDataSetColor());
                tmpAxisYDataSet.setSetName(axisYDataSet.getSetName());
                resultDataSetList.set(i, tmpAxisYDataSet);
            }
        }
        return resultDataSetList;
    }
}

/*
 * Line-chart data that turns each series into a running total of itself and all earlier series, so
 * the lines stack. The constructor lets LineChartData build mDataSets, then walks them in order,
 * building a new StackedLineDataSet per series from cumulative values and copying its display
 * settings across. The rebuilt sets then replace the contents of the same mDataSets list.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class StackLineChartData<T extends StackedLineDataSet> extends LineChartData {
    static {
        ReportUtil.addClassCallTime(-514443499);
    }

    public StackLineChartData(List xVals, List<T> yVals) {
        super(xVals, yVals);
        List<T> stackDataSets = new ArrayList<T>();

        // The order of mDataSets sets the stacking order: series i is drawn at the sum of series 0
        // to i.
        if (mDataSets != null) {
            List previewYDatas = new ArrayList();
            List stackedYData;
            for (int i = 0; i < mDataSets.size(); i++) {
                StackedLineDataSet lineDataSet = (StackedLineDataSet) mDataSets.get(i);
                List lineYData = lineDataSet.getOriginYVals();

                // The first series keeps its own original value list as its stacked values,
                // without a copy.
                if (i == 0) {
                    stackedYData = lineYData;
                    StackedLineDataSet stackLineDataSet;
                    stackLineDataSet = new StackedLineDataSet(stackedYData);
                    stackLineDataSet.setDataColor(lineDataSet.getDataSetColor());
                    stackLineDataSet.setAxisXDependence(lineDataSet.getAxisXDependence());
                    stackLineDataSet.isDash = lineDataSet.isDash;
                    stackLineDataSet.setSetName(lineDataSet.getSetName());
                    stackLineDataSet.setShadowColor(lineDataSet.getShadowColor());
                    stackLineDataSet.setStrokeWidth(lineDataSet.getStrokeWidth());
                    stackLineDataSet.displayLegend = lineDataSet.displayLegend;
                    stackDataSets.add((T) stackLineDataSet);
                } else {
                    // Point j is this series' value plus the running total at j, with null
                    // counting as 0; e.g. totals [1, null, 3] plus series [2, 2, 2] give [3, 2,
                    // 5], and the result holds no nulls.
                    stackedYData = new ArrayList();

                    // Reading index j of the previous totals requires every series to be no longer
                    // than the one before it, and every non-null value must be a Double for the
                    // cast to succeed.
                    int size = lineYData.size();
                    for (int j = 0; j < size; j++) {
                        double lineTemp = lineYData.get(j) == null ? 0 : (double) lineYData.get(j);
                        double previewTemp = previewYDatas.get(j) == null ? 0 : (double) previewYDatas.get(j);

                        stackedYData.add(lineTemp + previewTemp);
                    }

                    StackedLineDataSet stackLineDataSet;
                    stackLineDataSet = new StackedLineDataSet(stackedYData);
                    // Only colour, x-axis dependence, dash flag, name, shadow colour, stroke width
                    // and legend flag are carried over; any other setting of the source set is
                    // not.
                    stackLineDataSet.setDataColor(lineDataSet.getDataSetColor());
                    stackLineDataSet.setAxisXDependence(lineDataSet.getAxisXDependence());
                    stackLineDataSet.isDash = lineDataSet.isDash;
                    stackLineDataSet.setSetName(lineDataSet.getSetName());
                    stackLineDataSet.setShadowColor(lineDataSet.getShadowColor());
                    stackLineDataSet.setStrokeWidth(lineDataSet.getStrokeWidth());
                    stackLineDataSet.displayLegend = lineDataSet.displayLegend;
                    stackDataSets.add((T) stackLineDataSet);
                }
                // Carrying the stacked list, not the raw values, forward makes the next series add
                // onto the full running total.
                previewYDatas = stackedYData;
            }

            // The list is refilled in place, so anything holding a reference to mDataSets sees the
            // stacked sets.
            mDataSets.clear();
            mDataSets.addAll(stackDataSets);
        }
    }
}

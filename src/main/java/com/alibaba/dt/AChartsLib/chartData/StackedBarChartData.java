/*
 * Bar-chart data made of several BarChartData parts that are stacked together. The parts are kept
 * in mDataArray, either taken from the given list or built from one x/y pair. The y range for the
 * axis is derived from the parts: the lowest minimum and the highest getMaxXSum among the parts
 * that have data.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class StackedBarChartData extends BarChartData {
    private List<BarChartData> mDataArray = new ArrayList<BarChartData>();

    static {
        ReportUtil.addClassCallTime(-938324973);
    }

    /**
     * Null entries of the list are skipped, so mDataArray holds only real parts, in the given
     * order.
     */
    public StackedBarChartData(List<BarChartData> dataArray) {
        super(dataArray);

        for (BarChartData element: dataArray) {
            if (mDataArray == null) {
                mDataArray = new ArrayList<BarChartData>();
            }
            if (element != null) {
                mDataArray.add(element);
            }
        }
    }

    /**
     * The x/y pair is also wrapped into one separate BarChartData, which becomes the only part.
     */
    public StackedBarChartData(List xVals, List yVals) {
        super(xVals, yVals);

        BarChartData barChartData = new BarChartData(xVals, yVals);
        mDataArray.add(barChartData);
    }



    public List<BarChartData> getDataArray() {
        return mDataArray;
    }

    @Override
    public double getMinY() {
        // Empty parts are ignored; the smallest getMinY of the rest wins, and with no non-empty
        // part the result is 0.
        Double minY = null;
        for (ChartData chartData: mDataArray) {
            if (!chartData.isDataEmpty()) {
                if (minY == null) {
                    minY = chartData.getMinY();
                } else {
                    minY = (minY > chartData.getMinY()) ? chartData.getMinY() : minY;
                }
            }
        }
        return (minY == null) ? 0 : minY;
    }

    @Override
    public double getMaxY() {
        // Each part contributes its getMaxXSum, not its getMaxY; e.g. parts at 10 and 25 give 25,
        // and with no non-empty part the result is 0.
        Double maxY = null;
        for (ChartData chartData: mDataArray) {
            if (!chartData.isDataEmpty()) {
                if (maxY == null) {
                    maxY = chartData.getMaxXSum();
                } else {
                    maxY = (maxY < chartData.getMaxXSum()) ? chartData.getMaxXSum() : maxY;
                }
            }
        }
        return (maxY == null) ? 0 : maxY;
    }

    @Override
    public double getMaxXSum() {
        return super.getMaxXSum();
    }
}

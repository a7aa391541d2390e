/*
 * Rose chart data that, once the polar parent has set up x and y, adds the y sets position by
 * position into a stack list and records the smallest and largest totals. getMinY and getMaxY
 * return these stacked extremes instead of per-set values. Stacking runs only when
 * isDataCheckedThough passes.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 南丁格尔玫瑰图的图表数据
 */

public class NightingaleRoseChartData<T extends NightingaleRoseDataSet> extends PolarChartData {

    private List<Double> stackDataList = new ArrayList<>();
    private Double mStackMinY = null;
    private Double mStackMaxY = null;

    static {
        ReportUtil.addClassCallTime(-836257710);
    }

    public NightingaleRoseChartData(List xVals, List<T> yVals) {
        super(xVals, yVals);
        // Returning here leaves the stack list empty and both extremes null.
        if (!isDataCheckedThough()) {
            return;
        }
        initRoseStackList(yVals);
    }

    /**
     * Finds the longest set so that every position is covered; shorter sets add nothing past their
     * length. Sets [1,2,3] and [4,5] give the stack [5,7,3], a minimum of 3 and a maximum of 7.
     */
    protected void initRoseStackList(List<T> yVals) {
        //寻找元素最多的数据集合
        T maxNightingaleRoseDataSet = null;
        // Null sets are skipped; if every set is null or yVals is empty, the longest set stays
        // null and the loop below throws a NullPointerException.
        for (T moreRoseDataSet : yVals) {
            if (moreRoseDataSet == null) {
                continue;
            }
            if (maxNightingaleRoseDataSet == null) {
                maxNightingaleRoseDataSet = moreRoseDataSet;
            } else {
                maxNightingaleRoseDataSet = (moreRoseDataSet.getYVals().size() > maxNightingaleRoseDataSet.getYVals().size()) ? moreRoseDataSet : maxNightingaleRoseDataSet;
            }
        }

        //进行堆叠计算，小于返回值的做0填充
        for (int i = 0; i < maxNightingaleRoseDataSet.getYVals().size(); i++) {
            Double tempDouble = 0d;
            for (T moreRoseDataSet : yVals) {
                if (moreRoseDataSet != null && i < moreRoseDataSet.getYVals().size()) {
                    // A null entry adds 0; entries that are not null must hold Double values.
                    if (moreRoseDataSet.getYVals().get(i) == null) {
                        tempDouble += 0;
                    } else {
                        tempDouble += (Double) ((ChartEntry) moreRoseDataSet.getYVals().get(i)).getValue();
                    }
                }
            }
            stackDataList.add(tempDouble);
        }

        //进行堆叠数据最大值计算
        for (Double stackData : stackDataList) {
            // The first total sets both extremes.
            if (mStackMinY == null || mStackMaxY == null) {
                mStackMinY = stackData;
                mStackMaxY = stackData;
            } else {
                mStackMaxY = mStackMaxY < stackData ? stackData : mStackMaxY;
                mStackMinY = mStackMinY > stackData ? stackData : mStackMinY;
            }
        }
    }

    public List<Double> getStackDataList() {
        return stackDataList;
    }

    @Override
    public double getMinY() {
        // Unboxing throws when no totals were computed and the value is still null.
        return mStackMinY;
    }

    @Override
    public double getMaxY() {
        return mStackMaxY;
    }
}

/*
 * Chart data that combines several ChartData objects into one axis chart. The list constructor
 * lets the parent merge x values and y sets, and keeps the non-null members in mDataArray. When
 * mDataArray exists, the x offset and x bounds come from a scan of the members. The range is
 * padded by half a step on each side unless every member is LineChartData and at least one
 * member's first x set has more than one value; in that case the exact range is used. The y bounds
 * are the extremes of the non-empty members' own getMinY and getMaxY.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合类型的图表数据
 */

public class CombinedChartData extends RectangularAxisChartData {

    /**
     * Null when the (xVals, yVals) constructor is used; every override then falls back to the
     * parent's behavior.
     */
    private List<ChartData> mDataArray;

    static {
        ReportUtil.addClassCallTime(-709549990);
    }

    /**
     * 构造函数
     *
     * @param xVals x轴的值
     * @param yVals y轴的值
     */
    public CombinedChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    public CombinedChartData(List<ChartData> dataArray) {
        super(dataArray);
        for (ChartData data : dataArray) {
            if (mDataArray == null) {
                mDataArray = new ArrayList<>();
            }
            if (data != null) {
                mDataArray.add(data);
            }
        }
    }

    public List<ChartData> getDataArray() {
        return mDataArray;
    }

    @Override
    public double getDataOffsetX() {
        if (mDataArray == null) {
            return super.getDataOffsetX();
        }

        //组合图中，没有散点图，没有分组柱状图（只有柱状图）需要started
        boolean needStarted = true;
        boolean hasLineChartData = true;
        for (ChartData data : mDataArray) {
            if (!(data instanceof LineChartData)) {
                hasLineChartData = false;
            }
            // Turns false as soon as any member's first x set holds more than one value; every
            // member's x values must be AxisXDataSet objects.
            needStarted = (data.getXVals().size() > 0 && ((AxisXDataSet) data.getXVals().get(0)).getXVals().size() > 1) ? false : needStarted;
        }

        if (needStarted) {
            return super.getDataOffsetX();
        } else if (hasLineChartData) {
            // Line-only data whose points fill the axis gets no offset; every other case keeps the
            // parent's offset.
            return 0;
        } else {
            return super.getDataOffsetX();
        }
    }

    @Override
    public double getMinX() {
        if (mDataArray == null) {
            return super.getMinX();
        }
        // A single-point range is fixed at -0.5 to 0.5 before the members are scanned.
        if (mMinX == mMaxX) {
            return -0.5;
        }
        //组合图中，没有散点图，没有分组柱状图（只有柱状图）需要started
        boolean needStarted = true;
        boolean hasLineChartData = true;
        for (ChartData data : mDataArray) {
            if (!(data instanceof LineChartData)) {
                hasLineChartData = false;
            }
            needStarted = (data.getXVals().size() > 0 && ((AxisXDataSet) data.getXVals().get(0)).getXVals().size() > 1) ? false : needStarted;
        }

        if (needStarted) {
            // With mMinX 0, mMaxX 4 and step 1, the padded range is -0.5 to 4.5; in the line-only
            // case it stays 0 to 4.
            return mMinX - mXIndexStep / 2d;
        } else if (hasLineChartData) {
            return mMinX;
        } else {
            return mMinX - mXIndexStep / 2d;
        }
    }

    @Override
    public double getMaxX() {
        if (mDataArray == null) {
            return super.getMaxX();
        }
        if (mMinX == mMaxX) {
            return 0.5;
        }
        //组合图中，没有散点图，没有分组柱状图（只有柱状图）需要started
        boolean needStarted = true;
        boolean hasLineChartData = true;
        for (ChartData data : mDataArray) {
            if (!(data instanceof LineChartData)) {
                hasLineChartData = false;
            }
            needStarted = (data.getXVals().size() > 0 && ((AxisXDataSet) data.getXVals().get(0)).getXVals().size() > 1) ? false : needStarted;
        }
        if (needStarted) {
            return mMaxX + mXIndexStep / 2d;
        } else if (hasLineChartData) {
            return mMaxX;
        } else {
            return mMaxX + mXIndexStep / 2d;
        }

    }

    @Override
    public double getMinY() {
        if (mDataArray == null) {
            return super.getMinY();
        }
        Double min = null;

        for (ChartData data : mDataArray) {
            // Empty members are skipped because their getMinY would loop over a null set list; if
            // every member is empty the result is 0.
            if (data.isDataEmpty()) {
                continue;
            }
            if (min == null) {
                // Each member applies its own getMinY rule, for example the base rule that returns
                // 0 when the member's minimum is positive.
                min = data.getMinY();
            } else {
                min = min > data.getMinY() ? data.getMinY() : min;
            }
        }
        return min == null ? 0 : min;
    }

    @Override
    public double getMaxY() {
        if (mDataArray == null) {
            return super.getMaxY();
        }
        Double max = null;

        for (ChartData data : mDataArray) {
            if (data.isDataEmpty()) {
                continue;
            }
            if (max == null) {
                max = data.getMaxY();
            } else {
                max = max < data.getMaxY() ? data.getMaxY() : max;
            }
        }
        return max == null ? 0 : max;
    }
}

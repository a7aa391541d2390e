/*
 * Polar y series for a rose chart, where each value gets the same angle rather than one
 * proportional to its size. initialize computes the bounds and a total, then builds one
 * PolarChartEntry per value with a sweep of 360 divided by the count. Its colorArray and
 * mFullCircleValue fields hide the parent's fields of the same names, and the overridden colour
 * accessors use this class's array.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NightingaleRoseDataSet extends PolarYDataSet {
    private int[] colorArray;
    /**
     * initialize runs from the base constructor before this initializer, so while it runs this
     * field is null and is set to the total; afterwards the initializer sets it to 360, or the
     * second constructor sets it to the given value.
     */
    protected Float mFullCircleValue = 360f;

    static {
        ReportUtil.addClassCallTime(1270239236);
    }

    public NightingaleRoseDataSet(List<Double> yVals) {
        super(yVals);
    }

    public NightingaleRoseDataSet(List<Double> yVals, Float fullCircleValue) {
        super(yVals);
        mFullCircleValue = fullCircleValue;
    }

    @Override
    public int[] getColorArray() {
        return colorArray;
    }

    @Override
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    @Override
    protected void initialize() {
        float totalYVal = 0;
        // Every value is unboxed for the total, so the list must not contain nulls.
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double originVal = (Double) mOriginYVals.get(i);

            totalYVal += originVal;

            if (yMin == null || yMax == null) {
                yMin = originVal;
                yMax = originVal;
            } else {
                if (yMin != null && yMin > originVal) {
                    yMin = (Double) mOriginYVals.get(i);
                }
                if (yMax != null && yMax < originVal) {
                    yMax = (Double) mOriginYVals.get(i);
                }
            }
        }

        if (mFullCircleValue == null) {
            mFullCircleValue = totalYVal;
        }

        // every entry gets an equal slice of the circle
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double yValue = (Double) mOriginYVals.get(i);
            // With 4 values each sweep is 90 degrees; the values themselves do not affect the
            // angle.
            float sweepAngle = 360f / mOriginYVals.size();
            PolarChartEntry yEntry = new PolarChartEntry<Double>(i, yValue, sweepAngle);
            myVals.add(yEntry);
        }
    }
}

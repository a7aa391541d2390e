/*
 * Radar chart data in which each x value is a RadarXDataSet. initXVals copies these sets into
 * mXVals, takes the x range as the union of their bounds, and sets the step from
 * MathUtil.calculateStepMinAndMax. getXMaxVal gives the maxima per axis: the first x set's own
 * list if it has one, or otherwise getMaxY repeated once for each x set.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图图表数据
 */

public class RadarChartData<K extends RadarXDataSet, T extends RadarYDataSet> extends PolarChartData {

    static {
        ReportUtil.addClassCallTime(-89220501);
    }

    public RadarChartData(List<K> xVals, List<T> yVals) {
        super(xVals, yVals);
    }

    public List<Double> getXMaxVal() {
        List<Double> xMaxVal;
        if (getXVals().size() > 0 && ((RadarXDataSet) getXVals().get(0)).getmXMaxVals().size() > 0) {
            // This returns the data set's own list, so changes to the result change that set.
            xMaxVal = ((RadarXDataSet) getXVals().get(0)).getmXMaxVals();
        } else {
            // Fallback example: three x sets and a y maximum of 80 give [80, 80, 80].
            xMaxVal = new ArrayList<>();
            for (int i = 0; i < getXVals().size(); i++) {
                xMaxVal.add(getMaxY());
            }
        }
        return xMaxVal;
    }

    @Override
    protected boolean initXVals() {
        if (super.initXVals()) {
            for (int i = 0; i < mOriginXVals.size(); i++) {
                RadarXDataSet dataSet = (RadarXDataSet) mOriginXVals.get(i);
                mXVals.add(dataSet);
                if (i == 0) {
                    mMinX = dataSet.getMinX();
                    mMaxX = dataSet.getMaxX();
                } else {
                    mMinX = dataSet.getMinX() < mMinX ? dataSet.getMinX() : mMinX;
                    mMaxX = dataSet.getMaxX() > mMaxX ? dataSet.getMaxX() : mMaxX;
                }
            }
            if (getXVals().size() > 1) {
                // mXIndexStep is the difference between the first two values that MathUtil returns
                // for this range and count.
                float[] result = MathUtil.calculateStepMinAndMax((float) mMinX, (float) mMaxX, getXVals().size());
                mXIndexStep = result[1] - result[0];
            } else {
                // A single x set gets a step of 0.
                mXIndexStep = 0;
            }
            return true;
        } else {
            return false;
        }
    }
}

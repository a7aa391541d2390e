/*
 * Scatter-plot chart data whose x range is the union of the ranges of its ScatterPlotXDataSet
 * sets. It runs the rectangular-axis setup first and then replaces that x range and step with
 * values computed here. The x offset is zero, so points sit at their exact x values.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ScatterPlotChartData extends RectangularAxisChartData {
    static {
        ReportUtil.addClassCallTime(2110050834);
    }

    public ScatterPlotChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    @Override
    protected boolean initXVals() {
        boolean isSuccess = false;

        // The parent's mMinX and mMaxX are overwritten: the first data set seeds both and later
        // sets can only widen them, e.g. ranges [2, 5] and [-1, 4] give [-1, 5].
        if (super.initXVals()) {
            for (int i = 0; i < this.getXVals().size(); i++) {
                ScatterPlotXDataSet scatterDataSet = (ScatterPlotXDataSet) this.getXVals().get(i);
                if (i == 0) {
                    mMinX = scatterDataSet.getMinX();
                    mMaxX = scatterDataSet.getMaxX();
                } else {
                    if (scatterDataSet.getMinX() < mMinX) {
                        mMinX = scatterDataSet.getMinX();
                    }
                    if (scatterDataSet.getMaxX() > mMaxX) {
                        mMaxX = scatterDataSet.getMaxX();
                    }
                }
            }

            // The step is the gap between the first two values that
            // MathUtil.calculateStepMinAndMax returns for this range and the number of data sets;
            // one data set gives a step of 0.
            if (this.getXVals().size() > 1) {
                float[] xAxisSteps = MathUtil.calculateStepMinAndMax((float) mMinX, (float) mMaxX, this.getXVals().size());
                mXIndexStep = xAxisSteps[1] - xAxisSteps[0];
            } else {
                mXIndexStep = 0;
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public double getMinX() {
        return mMinX;
    }

    @Override
    public double getMaxX() {
        return mMaxX;
    }

    /**
     * Zero instead of the parent's half step, so nothing is shifted to the middle of a slot.
     */
    @Override
    public double getDataOffsetX() {
        return 0.0;
    }
}

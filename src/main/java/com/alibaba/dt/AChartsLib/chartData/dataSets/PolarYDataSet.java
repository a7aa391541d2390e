/*
 * Polar y series for pie and ring charts, where each value becomes a PolarChartEntry with a sweep
 * angle. initialize sums the values, records the smallest and largest, and uses mFullCircleValue
 * as the whole circle, defaulting it to that sum. Colours, the inner and outer ratios and the
 * value display settings are kept for drawing. Entries are built inside the base constructor, so
 * the constructor that takes a full-circle value clears and rebuilds them.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PolarYDataSet extends AxisYDataSet {
    private int[] colorArray;
    protected Float mFullCircleValue;
    protected float innerRatio = 0;
    protected float outerRatio = 1;
    public boolean displayValue = true;
    public String showValueType = "number+percent"; //number + percent

    static {
        ReportUtil.addClassCallTime(-477320206);
    }

    /**
     * mFullCircleValue is still null when initialize runs here, so it is set to the sum; with no
     * initializer on the field, that value remains after construction.
     */
    public PolarYDataSet(List<Double> yVals) {
        super(yVals);
    }

    public PolarYDataSet(List<Double> yVals, int[] colors) {
        super(yVals);
        this.colorArray = colors;
    }

    /**
     * initialize has already run inside super(), with this field still null, so the entries are
     * rebuilt here so that sweep angles are based on the given full-circle value.
     */
    public PolarYDataSet(List<Double> yVals, int[] colors, float fullCircleValue) {
        super(yVals);
        this.colorArray = colors;
        mFullCircleValue = fullCircleValue;
        // Without the clear, every value would appear twice, once from the first initialize and
        // once from the second.
        myVals.clear();
        initialize();
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    public Float getmFullCircleValue() {
        return mFullCircleValue;
    }

    public void setmFullCircleValue(Float mAllValue) {
        this.mFullCircleValue = mAllValue;
    }

    /**
     * 适用于环形图
     */
    public float getInnerRatio() {
        return innerRatio;
    }

    public void setInnerRatio(float innerRatio) {
        this.innerRatio = innerRatio;
    }

    public float getOuterRatio() {
        return outerRatio;
    }

    public void setOuterRatio(float outerRatio) {
        this.outerRatio = outerRatio;
    }

    @Override
    protected void initialize() {
        float totalValue = 0;
        // Every value is unboxed, so the list must not contain nulls; the total is accumulated in
        // float.
        for (int i = 0; i < mOriginYVals.size(); i++) {
            double originTemp = (double)mOriginYVals.get(i);

            totalValue += originTemp;

            if (yMin == null || yMax == null) {
                yMin = originTemp;
                yMax = originTemp;
            } else {
                if (yMin != null && yMin > originTemp) {
                    yMin = (Double)mOriginYVals.get(i);
                }
                if (yMax != null && yMax < originTemp) {
                    yMax = (Double)mOriginYVals.get(i);
                }
            }
        }

        if (mFullCircleValue == null) {
            mFullCircleValue = totalValue;
        }

        // sweep angle is proportional to the value's share of the full circle value
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double yValue = (Double) mOriginYVals.get(i);
            // Values 1, 1, 2 with the default total 4 give 90, 90 and 180 degrees; with a
            // full-circle value of 8 they give 45, 45 and 90, leaving half the circle empty. A
            // total of 0 makes each quotient NaN or infinite under floating-point rules.
            float sweepAngle = (float) (360.0 * (yValue / mFullCircleValue));
            PolarChartEntry yEntry = new PolarChartEntry<Double>(i, yValue, sweepAngle);
            myVals.add(yEntry);
        }
    }
}

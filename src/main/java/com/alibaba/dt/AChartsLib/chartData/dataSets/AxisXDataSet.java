/*
 * Wraps a list of x values for one axis, numbering each value with its position as a ChartEntry.
 * When the values are Strings, the x range is set to run from 0 to the last position; for other
 * types xMin and xMax stay 0. The axis location, BOTTOM unless given, is what
 * RectangularAxisChartData compares to detect several x axes.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AxisXDataSet<T> {
    protected List<T> mOriginXVals = new ArrayList<T>();

    /**
     * One entry per original value, in the same order, with index i for position i.
     */
    protected List<ChartEntry<T>> mXVals = new ArrayList<ChartEntry<T>>();
    /**
     * Only set by initialize when the values are Strings, otherwise left at 0.
     */
    protected double xMax;
    protected double xMin;
    protected float mXIndexStep;

    protected AxisDecorator.XAxisLocation AxisXIndex = AxisDecorator.XAxisLocation.BOTTOM;

    static {
        ReportUtil.addClassCallTime(-1780217876);
    }

    /**
     * The list is stored as passed and read once in initialize; entries are not rebuilt if it
     * changes later.
     */
    public AxisXDataSet(List xVals) {
        this.mOriginXVals = xVals;
        initialize();
    }

    public AxisXDataSet(List xVals, AxisDecorator.XAxisLocation AxisXIndex) {
        this(xVals);
        // Set after initialize, which does not use it.
        this.AxisXIndex = AxisXIndex;
    }

    public double getMinX() {
        return xMin;
    }

    public double getMaxX() {
        return xMax;
    }

    protected void initialize() {
        // With 4 String labels, xMax becomes 3 and xMin 0; the assignment repeats on each String
        // element but always gives the same result.
        for (int i = 0; i < mOriginXVals.size(); i++) {
            T xObject = mOriginXVals.get(i);
            ChartEntry<T> xEntry = new ChartEntry<T>(i, mOriginXVals.get(i));
            mXVals.add(xEntry);

            if (xObject instanceof String) {
                xMax = mOriginXVals.size() - 1;
                xMin = 0;
            }
        }
    }

    public List<T> getOriginXVals() {
        return mOriginXVals;
    }

    public List<ChartEntry<T>> getXVals() {
        return mXVals;
    }

    public AxisDecorator.XAxisLocation getAxisXIndex() {
        return AxisXIndex;
    }

    public void setAxisXIndex(AxisDecorator.XAxisLocation AxisXIndex) {
        this.AxisXIndex = AxisXIndex;
    }
}

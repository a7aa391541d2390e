/*
 * Holds one series of y values plotted against rectangular axes, with its display settings. The
 * constructor stores the raw Double list and calls initialize, which numbers each value as a
 * ChartEntry and records the smallest and largest non-null values. Subclasses override initialize
 * to build other kinds of entries; because it runs inside this constructor, an override runs
 * before the subclass's own field initializers. The y axis defaults to LEFT and the x axis
 * dependence to BOTTOM.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AxisYDataSet<T extends ChartEntry> {
    protected AxisDecorator.YAxisLocation AxisYIndex = AxisDecorator.YAxisLocation.LEFT;
    protected AxisDecorator.XAxisLocation AxisXDependence = AxisDecorator.XAxisLocation.BOTTOM;
    protected List<Double> mOriginYVals = new ArrayList<Double>();
    /**
     * Same length and order as mOriginYVals, including entries for null values.
     */
    protected List<ChartEntry<Double>> myVals = new ArrayList<ChartEntry<Double>>();
    protected int dataColor = Color.BLUE;
    protected boolean isNewData = true;

    /**
     * Null until the first non-null value is seen, so the first value can seed both bounds.
     */
    protected Double yMin = null;
    protected Double yMax = null;
    protected String styleType = "";


    private String mSetName = "";

    public boolean displayLegend = true;
    public boolean displayJoint = false;
    public boolean displayLabels = false;

    static {
        ReportUtil.addClassCallTime(-37407541);
    }

    /**
     * The list is stored as passed, not copied, and entries are built once here.
     */
    public AxisYDataSet(List<Double> yVals) {
        this.mOriginYVals = yVals;
        initialize();
    }

    /**
     * AxisYIndex is assigned after initialize, which does not read it.
     */
    public AxisYDataSet(List<Double> yVals, AxisDecorator.YAxisLocation AxisYIndex) {
        this.mOriginYVals = yVals;
        initialize();
        this.AxisYIndex = AxisYIndex;
    }

    public AxisYDataSet(List<Double> yVals, AxisDecorator.YAxisLocation AxisYIndex, int color) {
        this.mOriginYVals = yVals;
        initialize();
        this.AxisYIndex = AxisYIndex;
        this.dataColor = color;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getSetName() {
        return mSetName;
    }
    public void setSetName(String name) {
        this.mSetName = name;
    }

    public AxisDecorator.XAxisLocation getAxisXDependence() {
        return AxisXDependence;
    }

    public void setAxisXDependence(AxisDecorator.XAxisLocation AxisXDependence) {
        this.AxisXDependence = AxisXDependence;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setIsNewData(boolean isNewData) {
        this.isNewData = isNewData;
    }

    public int getDataSetColor() {
        return dataColor;
    }

    public void setDataColor(int color) {
        this.dataColor = color;
    }

    /**
     * Null values still get an entry at their position but are left out of the bounds; e.g. [null,
     * 5.0, 2.0, 8.0] gives yMin 2.0 and yMax 8.0.
     */
    protected void initialize() {
        for (int i = 0; i < mOriginYVals.size(); i++) {
            ChartEntry<Double> yEntry = new ChartEntry<Double>(i, mOriginYVals.get(i));
            if (mOriginYVals.get(i) == null) {
                myVals.add(yEntry);
            } else if (yMin == null || yMax == null) {
                yMin = mOriginYVals.get(i);
                yMax = mOriginYVals.get(i);
                myVals.add(yEntry);
            } else {
                if (yMin != null && yMin > mOriginYVals.get(i)) {
                    yMin = mOriginYVals.get(i);
                }
                if (yMax != null && yMax < mOriginYVals.get(i)) {
                    yMax = mOriginYVals.get(i);
                }
                myVals.add(yEntry);
            }
        }

        // An empty or all-null list ends with both bounds at 0.0, so getMinY and getMaxY can unbox
        // them.
        if (yMin == null || yMax == null) {
            yMax = yMin = 0.0;
        }
    }

    public List<ChartEntry<Double>> getYVals() {
        return myVals;
    }

    /**
     * Unboxes the Double, so it relies on initialize having set yMin.
     */
    public double getMinY() {
        return yMin;
    }

    public double getMaxY() {
        return yMax;
    }

    public AxisDecorator.YAxisLocation getAxisYIndex() {
        return AxisYIndex;
    }

    public void setAxisYIndex(AxisDecorator.YAxisLocation AxisYIndex) {
        this.AxisYIndex = AxisYIndex;
    }

    public List<Double> getOriginYVals() {
        return mOriginYVals;
    }
}

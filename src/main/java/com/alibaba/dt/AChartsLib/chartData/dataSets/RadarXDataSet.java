/*
 * x labels of a radar chart, with an optional list of maximum values and the colour and font size
 * used to draw them. The labels go through AxisXDataSet, which numbers them as entries; the
 * maximum list is stored as given.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarXDataSet extends AxisXDataSet {

    // 最大值的指示符
    protected List<Double> mOriginXMaxVals = new ArrayList<Double>();
    /**
     * In the two-list constructor this is the same list object as mOriginXMaxVals; the one-list
     * constructor leaves both empty.
     */
    protected List<Double> mXMaxVals = new ArrayList<Double>();

    /**
     * Defaults to 0 until setColor is called.
     */
    protected int color;
    protected float fontSize = 12;

    static {
        ReportUtil.addClassCallTime(1171581659);
    }

    public RadarXDataSet(List xVals) {
        super(xVals);
    }

    public RadarXDataSet(List xVals, List<Double> xMaxVals) {
        super(xVals);
        this.mOriginXMaxVals = xMaxVals;
        this.mXMaxVals = mOriginXMaxVals;
    }

    public List<Double> getmXMaxVals() {
        return mXMaxVals;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}

/*
 * Holds the y values of one radar series together with how it is drawn: whether its polygon is
 * filled, its stroke width, its fill colour and whether it appears in the legend. Construction is
 * handed straight to PolarYDataSet. The options start as unfilled, width 2, blue fill and legend
 * shown, and change only through the accessors.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RadarYDataSet extends PolarYDataSet {
    static {
        ReportUtil.addClassCallTime(-1380575302);
    }

    public boolean isLineFillEnabled() {
        return isLineFillEnabled;
    }

    public void setLineFillEnabled(boolean lineFillEnabled) {
        isLineFillEnabled = lineFillEnabled;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineFillColor() {
        return lineFillColor;
    }

    public void setLineFillColor(int lineFillColor) {
        this.lineFillColor = lineFillColor;
    }

    public boolean isDisplayLegend() {
        return displayLegend;
    }

    public void setDisplayLegend(boolean displayLegend) {
        this.displayLegend = displayLegend;
    }

    protected boolean isLineFillEnabled = false;

    /**
     * Stored as given, with no range check, so zero or negative widths are kept.
     */
    protected float lineWidth = 2f;

    protected int lineFillColor = Color.BLUE;

    protected boolean displayLegend = true;

    public RadarYDataSet(List<Double> yVals) {
        super(yVals);
    }

    public RadarYDataSet(List<Double> yVals, int[] colors) {
        super(yVals, colors);
    }

    /**
     * The extra float goes to PolarYDataSet unchanged.
     */
    public RadarYDataSet(List<Double> yVals, int[] colors, float dp) {
        super(yVals, colors, dp);
    }
}

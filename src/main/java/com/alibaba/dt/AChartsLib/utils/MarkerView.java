/*
 * Base for chart tooltips: holds the chart, its context and the view to show, and leaves initView
 * and updateMarker to subclasses. Because the constructor calls initView, a subclass override runs
 * before that subclass's own field initializers, which then overwrite anything it assigned to such
 * fields.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarkerView {

    protected Chart mChart;
    protected Context mContext;
    protected ViewGroup mMarkerView;

    static {
        ReportUtil.addClassCallTime(-1431991809);
    }

    public MarkerView(Chart chart) {
        mChart = chart;
        mContext = mChart.getContext();
        initView();
    }

    public void updateMarker(float[] markPoint) {

    }

    /** The marker for a point of one data set; markers that show all sets ignore the index. */
    public void updateMarker(float[] markPoint, int dataSetIndex) {

    }

    public void initView() {

    }

    public ViewGroup getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(ViewGroup markerView) {
        mMarkerView = markerView;
    }
}

/*
 * Bar chart data whose constructors only pass the x and y lists on to RectangularAxisChartData,
 * which does all of the setup.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * @description 矩形条形图图表数据
 */

public class BarChartData extends RectangularAxisChartData {

    /**
     * 数据系列的名称
     */
    private String setName = "";

    static {
        ReportUtil.addClassCallTime(-883390914);
    }

    public BarChartData() {

    }

    public BarChartData(List xVals) {
        super(xVals);
    }

    /**
     * 构造函数
     *
     * @param xVals x轴的值
     * @param yVals y轴的值
     */
    public BarChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }
}

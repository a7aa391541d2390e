package com.alibaba.dt.AChartsLib.chartData;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * @description 折线图数据类
 */

public class LineChartData extends RectangularAxisChartData {

    static {
        ReportUtil.addClassCallTime(834235339);
    }

    /**
     * 构造函数
     *
     * @param xVals x轴的值
     * @param yVals y轴的值
     */
    public LineChartData(List xVals, List yVals) {
        // CombinedChartData checks for this type when deciding whether to pad the x range.
        super(xVals, yVals);
    }
}

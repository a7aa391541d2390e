/*
 * Per-dataset settings read from fields. yAxisIndex picks one of the chart's Y axis configs;
 * ChartConfig creates only indices 0 to 2 by default. setColor and valueColor start out null.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Series {
    // 数据集设置颜色
    public String setColor;
    //数值上是否需要标值
    public boolean valueLabel = false;
    //标值的方向
    public int valuePosition = 0;
    //数值上文字颜色
    public String valueColor;
    //展示坐标轴极值
    public boolean showPeak = false;
    //数据集类型
    public String dataSetType = "";
    //依赖于yAxis的下标，默认0开始为左侧
    public int yAxisIndex = 0;

    static {
        ReportUtil.addClassCallTime(1169449346);
    }
}

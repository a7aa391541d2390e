/*
 * Display settings for the marker view: whether to show dataset and x-axis values, and the
 * background and title colors as hex strings.
 */
package com.alibaba.dt.AChartsLib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarkerViewConfig extends BaseChartConfig{

    public boolean isShowDatasetValue = true;

    public boolean isShowXAxisValue = true;

    public String backgroundColor = "#ffffff";

    // 标题颜色
    public String titleColor = "#666666";

    static {
        ReportUtil.addClassCallTime(2081987436);
    }
}

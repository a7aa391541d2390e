/*
 * Extends the series options with two ring ratios and a list of color strings; all three stay null
 * when the JSON omits them.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PolarChartDataSeriesOption extends ChartDataSeriesOption {
    @JSONField(name = "outterRatio")
    public Float outterRatio;

    @JSONField(name = "innerRatio")
    public Float innerRatio;

    @JSONField(name = "colors")
    public List<String> colors;

    static {
        ReportUtil.addClassCallTime(195773727);
    }
}

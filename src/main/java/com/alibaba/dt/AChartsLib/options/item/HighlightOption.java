/*
 * Style of the highlight line as fastjson fields: the dash flag is off by default, and color and
 * width stay null when absent.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HighlightOption extends BaseChartOption{
    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "lineWidth")
    public Float lineWidth;

    static {
        ReportUtil.addClassCallTime(317913792);
    }
}

/*
 * Settings for one y axis: a format string with a decimal scale, axis line and label styling, and
 * a zero-start flag that is off by default.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YAxisesOption extends BaseChartOption{

    @JSONField(name = "commonFormat")
    public String commonFormat;

    /**
     * Boxed Float like the other numeric fields here, so null when the key is absent.
     */
    @JSONField(name = "formatDecimalScale")
    public Float formatDecimalScale;

    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    @JSONField(name = "isForcedStartAtZero")
    public boolean isForcedStartAtZero = false;

    @JSONField(name = "axisLineWidth")
    public Float axisLineWidth;

    @JSONField(name = "labelBias")
    public Float labelBias;

    @JSONField(name = "labelFont")
    public Float labelFont;

    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    static {
        ReportUtil.addClassCallTime(-1751521612);
    }
}

/*
 * Settings for one x axis: category labels in xCategories plus line and label styling. The Float
 * fields are boxed, so each stays null unless the JSON supplies it.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class XAxisesOption extends BaseChartOption{
    @JSONField(name = "xCategories")
    public List<String> xCategories;

    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    @JSONField(name = "axisLineWidth")
    public Float axisLineWidth;

    @JSONField(name = "labelBias")
    public Float labelBias;

    @JSONField(name = "labelFont")
    public Float labelFont;

    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    static {
        ReportUtil.addClassCallTime(-1458118605);
    }
}

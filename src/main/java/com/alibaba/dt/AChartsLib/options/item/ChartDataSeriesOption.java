/*
 * Describes one data series as fastjson-bound fields and inherits the hidden flag from
 * BaseChartOption. Boxed Float and String fields stay null when their key is absent, while the
 * primitive flags and indices keep their initializers.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ChartDataSeriesOption extends BaseChartOption{

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "stackName")
    public String stackName;

    @JSONField(name = "color")
    public String color;

    @JSONField(name = "lineFillColor")
    public String lineFillColor;

    /**
     * Boxed Float, so an absent width stays null and differs from an explicit 0.
     */
    @JSONField(name = "lineWidth")
    public Float lineWidth;

    /**
     数据点
     */
    @JSONField(name = "points")
    public List<List<Double>> points;

    @JSONField(name = "displayJoint")
    public boolean displayJoint = false;

    @JSONField(name = "scatterRadio")
    public Float scatterRadio;

    @JSONField(name = "isLineFillEnabled")
    public boolean isLineFillEnabled = false;

    @JSONField(name = "isCubicEnabled")
    public boolean isCubicEnabled = false;

    /**
     * Primitive int, so a missing key yields 0 rather than null; the same holds for yAxisIndex.
     */
    @JSONField(name = "xAxisIndex")
    public int xAxisIndex = 0;

    @JSONField(name = "yAxisIndex")
    public int yAxisIndex = 0;

    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    /**
     * The only flag in this class that defaults to true.
     */
    @JSONField(name = "displayLegend")
    public boolean displayLegend = true;

    @JSONField(name = "displayLabels")
    public boolean displayLabels = false;

    @JSONField(name = "startAngle")
    public Float startAngle;

    static {
        ReportUtil.addClassCallTime(-686420533);
    }
}

/*
 * Per-axis settings shared by X and Y axes: label size and colors, tick, grid and axis-line
 * switches, placement, rotation and optional min/max bounds. Several overrides are boxed Float or
 * String fields that start out null. Each instance also owns a TextFormatter, reached through the
 * getter and setter, that turns axis values into label text.
 */
package com.alibaba.dt.AChartsLib.config.axis;

import com.alibaba.dt.AChartsLib.config.BaseChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.TextFormatter;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AxisConfig extends  BaseChartConfig{
    public int textSize = 12;
    // 坐标值颜色
    public String textColor = "#999999";
    // 锤点是否显示
    public boolean axisTick = false;
    // 格网是否显示
    public boolean splitLine = true;
    // 坐标轴是否显示
    public boolean axislLine = false;
    // 坐标值是否隐藏
    public boolean isHidden = false;
    // 坐标值是否在坐标内部
    public boolean inSide = false;
    // 轴名称
    public String name;
    // 字体旋转
    public float rotate = 0;
    // 轴值距离轴线的距离
    public float margin = 0;
    // 轴线颜色
    public String axisLineColor = null;
    // 轴线宽度
    public Float axisLineWidth = null;
    // 轴值颜色
    public String labelTextColor = null;
    // 轴值字体大小
    public Float labelFont = null;
    // 轴值偏移量
    public Float labelBias = null;
    // 坐标轴最大值
    public Float max;
    // 坐标轴最小值
    public Float min;

    static {
        ReportUtil.addClassCallTime(-1767251194);
    }

    /**
     * Returns the formatter currently in place: the default below unless setTextFormatter replaced
     * it.
     */
    public TextFormatter getTextFormatter() {
        return textFormatter;
    }

    public void setTextFormatter(TextFormatter textFormatter) {
        this.textFormatter = textFormatter;
    }

    /**
     * Default formatter, created separately for each AxisConfig instance.
     */
    private TextFormatter textFormatter = new TextFormatter() {
        @Override
        public String formatter(String s) {
            // A string that MathUtil.isNumeric accepts goes through MathUtil.formatToString. Any
            // other string, such as a category name, is returned unchanged.
            return MathUtil.isNumeric(s)?MathUtil.formatToString(s):s;
        }

        @Override
        public String formatter(Number number) {
            // The number is converted to float first and boxed as a Float before formatting,
            // whatever its original type.
            return MathUtil.formatToString(Float.valueOf(number.floatValue()));
        }
    };
}

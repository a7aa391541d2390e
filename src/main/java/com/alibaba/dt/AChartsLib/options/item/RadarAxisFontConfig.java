/*
 * Color string and font size for radar axis labels; fontSize is a primitive, so an absent key
 * gives 0.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RadarAxisFontConfig {
    @JSONField(name = "color")
    public String color;
    @JSONField(name = "fontSize")
    public float fontSize;

    static {
        ReportUtil.addClassCallTime(1501793423);
    }
}

/*
 * One radar indicator: a name and a boxed max that stays null when the JSON has no max key.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RadarIndicatorItem {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "max")
    public Double max;

    static {
        ReportUtil.addClassCallTime(-1746236283);
    }
}

/*
 * Base settings shared by the chart option classes: a single hidden flag, false unless the JSON
 * sets it.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseChartOption {
    @JSONField(name = "hidden")
    public boolean hidden = false;

    static {
        ReportUtil.addClassCallTime(-935943463);
    }
}

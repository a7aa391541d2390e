/*
 * Tooltip look and content as fastjson fields: background and text color strings, plus two display
 * flags that default to true, unlike most flags in these option classes.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TooltipOption extends BaseChartOption{
    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "displayXAxisValue")
    public boolean displayXAxisValue = true;

    @JSONField(name = "displayDatasetValues")
    public boolean displayDatasetValues = true;

    static {
        ReportUtil.addClassCallTime(-2032207729);
    }
}

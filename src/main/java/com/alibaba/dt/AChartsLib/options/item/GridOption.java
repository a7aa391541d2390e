/*
 * Grid-line settings that add horizontal and vertical line switches, both true by default, to the
 * inherited hidden flag.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GridOption extends BaseChartOption{
    @JSONField(name = "enableHorizontalLine")
    public boolean enableHorizontalLine = true;

    @JSONField(name = "enableVerticalLine")
    public boolean enableVerticalLine = true;

    static {
        ReportUtil.addClassCallTime(-1648757628);
    }
}

/*
 * Radar axis settings: a list of indicator items, plus a font config that fastjson reads from the
 * JSON key name.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RadarAxis extends BaseChartOption{
    @JSONField(name = "indicators")
    public List<RadarIndicatorItem> indicators;

    @JSONField(name = "name")
    public RadarAxisFontConfig name;

    static {
        ReportUtil.addClassCallTime(1224946046);
    }
}

/*
 * Radar chart settings filled by fastjson from the JSON key in each @JSONField, read by
 * OptionTransUtil for radar config and data.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarChartOption {
    @JSONField(name = "radar")
    public RadarAxis radar;
    @JSONField(name = "series")
    public List<RadarChartDataSeriesOption> series = new ArrayList<>();
    /**
     * Boxed Booleans, unboxed by OptionTransUtil, so they must not be null.
     */
    @JSONField(name = "enableDataDecoratorAnimation")
    public Boolean enableDataDecoratorAnimation = false;
    @JSONField(name = "enableGestureSimultaneously")
    public Boolean enableGestureSimultaneously = false;

    static {
        ReportUtil.addClassCallTime(-1206128576);
    }
}

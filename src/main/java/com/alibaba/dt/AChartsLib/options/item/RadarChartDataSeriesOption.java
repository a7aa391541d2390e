/*
 * Series options plus one nullable outterRatio value read from JSON, without the polar class's
 * inner ratio or color list.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RadarChartDataSeriesOption extends ChartDataSeriesOption{
    @JSONField(name = "outterRatio")
    public Float outterRatio;

    static {
        ReportUtil.addClassCallTime(-189972905);
    }
}

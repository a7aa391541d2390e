/*
 * Holds polar chart settings that fastjson fills from JSON, each field bound to the key named in
 * its @JSONField. OptionTransUtil reads it to build a polar ChartConfig and a PolarChartData or
 * NightingaleRoseChartData.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.BaseChartOption;
import com.alibaba.dt.AChartsLib.options.item.GridOption;
import com.alibaba.dt.AChartsLib.options.item.HighlightOption;
import com.alibaba.dt.AChartsLib.options.item.PolarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.TooltipOption;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.options.item.YAxisesOption;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PolarAxisChartOption {

    /**
     * Only the first axis with a non-empty category list supplies the slice names.
     */
    @JSONField(name = "xAxises")
    public List<XAxisesOption> xAxises;
    @JSONField(name = "yAxises")
    public List<YAxisesOption> yAxises;

    @JSONField(name = "grid")
    public GridOption grid;
    /**
     * The first pie entry wins; otherwise every rose entry gets its own data set.
     */
    @JSONField(name = "series")
    public List<PolarChartDataSeriesOption> series;
    @JSONField(name = "highlight")
    public HighlightOption highlight;
    @JSONField(name = "tooltip")
    public TooltipOption tooltip;
    @JSONField(name = "legends")
    public BaseChartOption legends;
    /**
     * Both flags start as false.
     */
    @JSONField(name = "enableDataDecoratorAnimation")
    public boolean enableDataDecoratorAnimation = false;
    @JSONField(name = "enableGestureSimultaneously")
    public boolean enableGestureSimultaneously = false;

    static {
        ReportUtil.addClassCallTime(-772595673);
    }
}

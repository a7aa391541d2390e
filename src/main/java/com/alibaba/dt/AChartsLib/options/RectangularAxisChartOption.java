/*
 * Holds the settings of a chart drawn on rectangular x and y axes as plain public fields that
 * fastjson fills from the JSON keys named in each @JSONField. List fields can carry several series
 * or axes, and single objects group the tooltip, grid, highlight and legend settings.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.BaseChartOption;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.GridOption;
import com.alibaba.dt.AChartsLib.options.item.HighlightOption;
import com.alibaba.dt.AChartsLib.options.item.TooltipOption;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.options.item.YAxisesOption;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RectangularAxisChartOption {
    @JSONField(name = "series")
    public List<ChartDataSeriesOption> series;

    @JSONField(name = "xAxises")
    public List<XAxisesOption> xAxises;

    @JSONField(name = "yAxises")
    public List<YAxisesOption> yAxises;

    @JSONField(name = "tooltip")
    public TooltipOption tooltip;

    @JSONField(name = "grid")
    public GridOption grid;

    //是否启动数据修饰器动画
    @JSONField(name = "enableDataDecoratorAnimation")
    public boolean enableDataDecoratorAnimation = false;
    //高亮
    @JSONField(name = "highlight")
    public HighlightOption highlight;

    /**
     * Like the other boolean flag above, this stays false unless the JSON sets it, because a
     * missing key leaves the field initializer in place.
     */
    @JSONField(name = "enableGestureSimultaneously")
    public boolean enableGestureSimultaneously = false;

    //图例
    @JSONField(name = "legends")
    public BaseChartOption legends;

    static {
        ReportUtil.addClassCallTime(-1190504025);
    }
}

/*
 * Root settings object for one chart, holding the title, style, per-axis settings, series list,
 * grid, legend, touch, animation, pie radius and line-drawing flags. Most fields are public and
 * are read or written directly. The no-argument constructor fills three X and three Y axis
 * configs, so that index 0, 1 and 2 can be looked up at once. The copy constructor copies only the
 * axis and series lists. Every other field keeps its declared default rather than the source's
 * value.
 */
package com.alibaba.dt.AChartsLib.config;

import com.alibaba.dt.AChartsLib.config.axis.XAxisConfig;
import com.alibaba.dt.AChartsLib.config.axis.YAxisConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartConfig {

    //图表样式
    public int chartStyle;
    //图表标题
    public String title;
    // 各个坐标轴设置
    public List<XAxisConfig> xAxis = new ArrayList<>();
    public List<YAxisConfig> yAxis = new ArrayList<>();
    // 数据集列表
    public List<Series> series = new ArrayList<>();
    // x轴网格线
    public boolean isXGridShow = true;
    // y轴网格线
    public boolean isYGridShow = true;


    // 是否拦截上层对父窗体的touch事件，默认为false
    public boolean isInterceptParentTouch = false;
    /**
     * Marker View 信息统一配置
     */
    public MarkerViewConfig markerViewConfig = new MarkerViewConfig();
    public HighLightConfig highLightConfig = new HighLightConfig();


    /**
     * 动画
     */
    public boolean isAnimationOn = false;

    /**
     * pieChart Inner and Outter config
     */
    public float innerRadiusPercent = 0;
    public float outterRatioPercent = 1;

    public boolean isShowLegend = true;

    /**
     * 线图是否画圆滑曲线
     */
    public boolean isCubic = false;

    /**
     * 线图是否绘制下方阴影
     */
    public boolean isLineShadow = false;

    /**
     * 线图是否画出一段一段的线段
     */
    public boolean isLineStacked = false;

    static {
        ReportUtil.addClassCallTime(-1182059371);
    }

    /**
     * Afterwards xAxis.get(2) and yAxis.get(2) are valid. Any index above 2 throws unless more
     * axes are added.
     */
    public ChartConfig() {
        //设置默认3个坐标轴,对应0,1,2坐标轴
        for(int i = 0; i < 3; i++){
            xAxis.add(new XAxisConfig());
        }
        for(int i =0; i < 3; i++){
            yAxis.add(new YAxisConfig());
        }
    }

    /**
     * The three lists are new, but their elements are the same objects as in otherConfig, so
     * editing one axis or series changes it in both configs. This constructor does not call
     * ChartConfig(), so the lists start empty before addAll.
     */
    public ChartConfig(ChartConfig otherConfig){
        xAxis.clear();
        xAxis.addAll(otherConfig.xAxis);
        yAxis.clear();
        yAxis.addAll(otherConfig.yAxis);
        series.clear();
        series.addAll(otherConfig.series);
    }
}

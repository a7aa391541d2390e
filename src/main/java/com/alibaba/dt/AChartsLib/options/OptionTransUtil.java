/*
 * Converts chart option objects into the chart library's ChartConfig and ChartData through
 * stateless static calls, one config parser and one data parser per chart family: rectangular,
 * polar and radar. Rectangular data is bucketed by series type. With no scatter series, line, bar,
 * stacked bar and stacked line series are built into one CombinedChartData; with any scatter
 * series, only scatter data is built. Series colors pass through colorRGBA2ARGB, which reorders
 * #RRGGBBAA-style input into the #AARRGGBB order Android parses, before Color.parseColor; polar
 * color arrays are parsed as given. Series axis indices map to fixed sides through
 * filterXAxisLocation and filterYAxisLocation.
 */
package com.alibaba.dt.AChartsLib.options;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackLineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.interfaces.TextFormatter;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.PolarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarIndicatorItem;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionTransUtil {

    static {
        ReportUtil.addClassCallTime(510864962);
    }

    /**
     * Copies display settings from a rectangular option into a fresh ChartConfig. highlight,
     * tooltip, legends and grid are read without null checks, so each must be present; colors are
     * converted to ARGB strings here but not parsed.
     */
    public static ChartConfig parseRectangularOption(RectangularAxisChartOption chartOption) {
        ChartConfig config = new ChartConfig();
        config.isAnimationOn = chartOption.enableDataDecoratorAnimation;
        
        // The chart claims touches from its parent only when the option does not allow gestures to
        // run alongside the parent's.
        config.isInterceptParentTouch = !(chartOption.enableGestureSimultaneously);


        config.highLightConfig.hidden = chartOption.highlight.hidden;
        config.highLightConfig.isDash = chartOption.highlight.isDashLine;
        config.highLightConfig.color = colorRGBA2ARGB(chartOption.highlight.lineColor);
        config.highLightConfig.width = chartOption.highlight.lineWidth;

        config.markerViewConfig.hidden = chartOption.tooltip.hidden;
        //颜色转换
        config.markerViewConfig.backgroundColor = colorRGBA2ARGB(chartOption.tooltip.backgroundColor);

        config.markerViewConfig.isShowDatasetValue = chartOption.tooltip.displayDatasetValues;
        config.markerViewConfig.isShowXAxisValue = chartOption.tooltip.displayXAxisValue;

        config.isShowLegend = chartOption.legends.hidden;

        config.isXGridShow = chartOption.grid.enableHorizontalLine;
        config.isYGridShow = chartOption.grid.enableVerticalLine;

        // A hidden grid switches off both grid directions, whatever the two enable flags say.
        if (chartOption.grid.hidden) {
            config.isXGridShow = false;
            config.isYGridShow = false;
        }

        // Legend visibility is the inverse of legends.hidden, and this later assignment is the
        // value the config keeps.
        config.isShowLegend = !chartOption.legends.hidden;

        if (null != chartOption.xAxises) {
            // At most the first three x axes (indices 0 to 2) are copied, matched by position into
            // config.xAxis; any further option axes are ignored.
            for (int index = 0; index < chartOption.xAxises.size() && index <= 2; ++index) {
                //颜色转换
                config.xAxis.get(index).hidden = chartOption.xAxises.get(index).hidden;
                config.xAxis.get(index).axisLineColor = colorRGBA2ARGB(chartOption.xAxises.get(index).axisLineColor);
                config.xAxis.get(index).axisLineWidth = chartOption.xAxises.get(index).axisLineWidth;
                config.xAxis.get(index).labelTextColor = colorRGBA2ARGB(chartOption.xAxises.get(index).labelTextColor);
                config.xAxis.get(index).labelFont = chartOption.xAxises.get(index).labelFont;
                config.xAxis.get(index).labelBias = chartOption.xAxises.get(index).labelBias;
            }
        }

        if (null != chartOption.yAxises) {
            // Same three-axis cap for y axes, matched by index into config.yAxis.
            for (int index = 0; index < chartOption.yAxises.size() && index <= 2; ++index) {

                if (null != chartOption.yAxises.get(index).formatDecimalScale) {
                    chartOption.yAxises.get(index).formatDecimalScale.intValue();
                }

                // Only a y axis with a commonFormat gets a custom formatter; formatType is
                // captured as a final local so the anonymous class can read it after the loop.
                if (null != chartOption.yAxises.get(index).commonFormat) {
                    final String formatType = chartOption.yAxises.get(index).commonFormat;
                    config.yAxis.get(index).setTextFormatter(new TextFormatter() {
                        @Override
                        public String formatter(String value) {
                            // Text values are parsed with Double.valueOf, so non-numeric label
                            // text throws NumberFormatException; "shortenNumber" selects
                            // formatToStringShort with 2, and any other commonFormat selects
                            // formatToString with 4.
                            if (formatType.equals("shortenNumber")) {
                                return NumberUtil.formatToStringShort(Double.valueOf(value), 2, true);
                            } else {
                                return NumberUtil.formatToString(Double.valueOf(value), 4, true, true);
                            }
                        }

                        @Override
                        public String formatter(Number value) {
                            // Numeric values always use the short form with 2, whatever
                            // commonFormat holds.
                            return NumberUtil.formatToStringShort(value, 2, true);
                        }
                    });
                }

                config.yAxis.get(index).hidden = chartOption.yAxises.get(index).hidden;
                config.yAxis.get(index).axisLineColor = colorRGBA2ARGB(chartOption.yAxises.get(index).axisLineColor);
                config.yAxis.get(index).axisLineWidth = chartOption.yAxises.get(index).axisLineWidth;
                config.yAxis.get(index).labelTextColor = colorRGBA2ARGB(chartOption.yAxises.get(index).labelTextColor);
                config.yAxis.get(index).labelFont = chartOption.yAxises.get(index).labelFont;
                config.yAxis.get(index).labelBias = chartOption.yAxises.get(index).labelBias;
                config.yAxis.get(index).isForcedStartAtZero = chartOption.yAxises.get(index).isForcedStartAtZero;
            }
        }

        return config;
    }

    public static ChartConfig parsePolarOption(PolarAxisChartOption chartOption) {
        ChartConfig config = new ChartConfig();
        config.isAnimationOn = chartOption.enableDataDecoratorAnimation;
        config.isInterceptParentTouch = !(chartOption.enableGestureSimultaneously);
        config.markerViewConfig.hidden = chartOption.tooltip.hidden;
        config.isShowLegend = !chartOption.legends.hidden;
        return config;
    }

    /**
     * Builds rectangular chart data, or returns null when either axis list is missing or empty, or
     * when no data set could be built.
     */
    public static ChartData parseRectangularChartData(RectangularAxisChartOption chartOption) {

        if (null == chartOption.xAxises) {
            return null;
        }

        if (0 == chartOption.xAxises.size()) {
            return null;
        }

        if (null == chartOption.yAxises) {
            return null;
        }

        if (0 == chartOption.yAxises.size()) {
            return null;
        }

        List<List<String>> xCategories = new ArrayList<>();
        List<AxisXDataSet<String>> axisXDataSets = new ArrayList<>();
        // x axes without categories are skipped, so a position in axisXDataSets need not match the
        // option's axis index.
        for (int i = 0; i < chartOption.xAxises.size(); i++) {
            XAxisesOption xAxisesOption = chartOption.xAxises.get(i);
            List<String> xCategory = new ArrayList<>();
            if (null != xAxisesOption.xCategories && xAxisesOption.xCategories.size() != 0) {
                xCategory.addAll(xAxisesOption.xCategories);
                xCategories.add(xCategory);
                AxisXDataSet<String> oneAxisX = new AxisXDataSet<>(xAxisesOption.xCategories);
                // The side comes from i % 2, not i itself: i = 0 or 2 gives BOTTOM and i = 1 or 3
                // gives TOP, so BOTTOM_BELOW is never chosen here.
                AxisDecorator.XAxisLocation location = filterXAxisLocation(i % 2);
                //+++++++++++++++++++++RectangularAxisChart的setAxisXIndex有许多预留位置，现在暂时只有0 1，不可用动态的i
                oneAxisX.setAxisXIndex(location);
                axisXDataSets.add(oneAxisX);
            }
        }

        // Series are bucketed by type, and these five keys are the only types accepted.
        Map<String, List<ChartDataSeriesOption>> map = new HashMap<>();
        map.put("line", new ArrayList<ChartDataSeriesOption>());
        map.put("bar", new ArrayList<ChartDataSeriesOption>());
        map.put("scatter", new ArrayList<ChartDataSeriesOption>());
        map.put("stackline", new ArrayList<ChartDataSeriesOption>());
        map.put("stackbar", new ArrayList<ChartDataSeriesOption>());

        // series must be non-null. Null entries and entries with a null or empty type are skipped;
        // any other type must be one of the five keys, since map.get returns null for an unknown
        // key.
        for (ChartDataSeriesOption op : chartOption.series) {
                            if (null != op &&
                                    null != op.type
                                    && !"".equals(op.type)) {
                                map.get(op.type).add(op);
                            }


        }


        // Any scatter series at all sends control to the scatter branch below, and line and bar
        // series are then not built.
        if (map.get("scatter").size() == 0) {
            List<ChartData> datas = new ArrayList<>();

            List<StackedLineDataSet> stackedLineDataSets;
            Map<String, List<ChartDataSeriesOption>> stackedLineMap = new HashMap<>();

            List<RectAxisChartDataSet> stackedBarDataSets;
            List<BarChartData> barChartDatas = new ArrayList<>();
            Map<String, List<ChartDataSeriesOption>> stackedBarMap = new HashMap<>();

            List<RectAxisChartDataSet> rectAxisDataSets = new ArrayList<>();
            for (ChartDataSeriesOption lineData : map.get("line")) {
                // Each line set takes only the first list in points as its y values; getYVasl
                // gives null when points is absent or empty.
                RectAxisChartDataSet rectDataSet = new RectAxisChartDataSet(getYVasl(lineData));
                rectDataSet.setSetName(lineData.name);
                rectDataSet.isCubic = lineData.isCubicEnabled;
                rectDataSet.isDash = lineData.isDashLine;
                rectDataSet.displayLegend = lineData.displayLegend;
                rectDataSet.displayJoint = lineData.displayJoint;
                rectDataSet.displayLabels = lineData.displayLabels;
                if (null != lineData.lineWidth) {
                    rectDataSet.setStrokeWidth(lineData.lineWidth);
                }
                //颜色转换
                if (null != lineData.color) {
                    // colorRGBA2ARGB always returns a string starting with "#". Color.parseColor
                    // still throws IllegalArgumentException if that string is not a color it
                    // knows, e.g. a six-character "#12345" that passes through unconverted.
                    rectDataSet.setDataColor(Color.parseColor(colorRGBA2ARGB(lineData.color)));
                }
                if (null != lineData.lineFillColor) {
                    rectDataSet.setShadowColor(Color.parseColor(colorRGBA2ARGB(lineData.lineFillColor)));
                }
                rectDataSet.isShadow = lineData.isLineFillEnabled;
                // Axis indices map to sides through the filters below, so an index outside 0 to 2
                // silently falls back to BOTTOM or LEFT.
                rectDataSet.setAxisXDependence(filterXAxisLocation(lineData.xAxisIndex));
                rectDataSet.setAxisYIndex(filterYAxisLocation(lineData.yAxisIndex));
                rectAxisDataSets.add(rectDataSet);
            }
            // All line series share one LineChartData, added first so lines precede bars and
            // stacked lines in the combined list.
            if (rectAxisDataSets.size() > 0) {
                datas.add(new LineChartData(
                        axisXDataSets,
                        rectAxisDataSets));
            }


            // Stacked bars with the same stackName share one group; a null stackName is a valid
            // HashMap key, so all such series form one group.
            for (ChartDataSeriesOption stackedBarData : map.get("stackbar")) {
                filterChartDataItemType(stackedBarMap, stackedBarData, stackedBarData.stackName);
            }

            int x = 0;
            // Plain bars each get a unique key, "special_bar_group_0", "special_bar_group_1" and
            // so on, so every plain bar becomes a group of one.
            for (ChartDataSeriesOption stackedBarData : map.get("bar")) {
                String nullName = "special_bar_group_";
                filterChartDataItemType(stackedBarMap, stackedBarData, nullName+x);
                x++;
            }

            // HashMap iteration order is unspecified, so group order does not follow series order
            // in the option. Each group becomes one BarChartData sharing the same x axes.
            for (List<ChartDataSeriesOption> oneStackedBarDatas : stackedBarMap.values()) {
                stackedBarDataSets = new ArrayList<>();
                for (ChartDataSeriesOption stackedBarData : oneStackedBarDatas) {
                    RectAxisChartDataSet rectDataSet = new RectAxisChartDataSet(getYVasl(stackedBarData));
                    rectDataSet.setSetName(stackedBarData.name);
                    rectDataSet.isCubic = stackedBarData.isCubicEnabled;
                    rectDataSet.isDash = stackedBarData.isDashLine;
                    rectDataSet.displayLegend = stackedBarData.displayLegend;
                    rectDataSet.displayJoint = stackedBarData.displayJoint;
                    rectDataSet.displayLabels = stackedBarData.displayLabels;
                    //颜色转换
                    if (null != stackedBarData.color) {
                        rectDataSet.setDataColor(Color.parseColor(colorRGBA2ARGB(stackedBarData.color)));
                    }
                    // Bars map only the data color; unlike line and stacked-line sets, lineWidth
                    // and lineFillColor are not read for them.
                    rectDataSet.isShadow = stackedBarData.isLineFillEnabled;
                    rectDataSet.setAxisXDependence(filterXAxisLocation(stackedBarData.xAxisIndex));
                    rectDataSet.setAxisYIndex(filterYAxisLocation(stackedBarData.yAxisIndex));
                    stackedBarDataSets.add(rectDataSet);
                }
                barChartDatas.add(new BarChartData(
                        axisXDataSets,
                        stackedBarDataSets));
            }
            // All bar groups go into a single StackedBarChartData.
            if (barChartDatas.size() > 0) {
                datas.add(new StackedBarChartData(barChartDatas));
            }



            // Stacked lines group by stackName the same way, null names included.
            for (ChartDataSeriesOption stackedLineData : map.get("stackline")) {
                filterChartDataItemType(stackedLineMap, stackedLineData, stackedLineData.stackName);
            }

            // Unlike bars, each stacked-line group becomes its own StackLineChartData entry in
            // datas.
            for (List<ChartDataSeriesOption> oneStackedLineDatas : stackedLineMap.values()) {
                stackedLineDataSets = new ArrayList<>();
                for (ChartDataSeriesOption stackedLineData : oneStackedLineDatas) {
                    StackedLineDataSet rectDataSet = new StackedLineDataSet(getYVasl(stackedLineData));
                    rectDataSet.setSetName(stackedLineData.name);
                    rectDataSet.isCubic = stackedLineData.isCubicEnabled;
                    rectDataSet.isDash = stackedLineData.isDashLine;
                    rectDataSet.displayLegend = stackedLineData.displayLegend;
                    rectDataSet.displayJoint = stackedLineData.displayJoint;
                    rectDataSet.displayLabels = stackedLineData.displayLabels;
                    if (null != stackedLineData.lineWidth) {
                        rectDataSet.setStrokeWidth(stackedLineData.lineWidth);
                    }
                    if (null != stackedLineData.color) {
                        rectDataSet.setDataColor(Color.parseColor(colorRGBA2ARGB(stackedLineData.color)));
                    }
                    if (null != stackedLineData.lineFillColor) {
                        rectDataSet.setShadowColor(Color.parseColor(colorRGBA2ARGB(stackedLineData.lineFillColor)));
                    }
                    rectDataSet.isShadow = stackedLineData.isLineFillEnabled;
                    rectDataSet.setAxisXDependence(filterXAxisLocation(stackedLineData.xAxisIndex));
                    rectDataSet.setAxisYIndex(filterYAxisLocation(stackedLineData.yAxisIndex));
                    stackedLineDataSets.add(rectDataSet);
                }
                if (stackedLineDataSets.size() > 0) {
                    datas.add(new StackLineChartData(
                            axisXDataSets,
                            stackedLineDataSets));
                }
            }

            // datas holds lines, then stacked bars, then stacked lines. When nothing was built,
            // control falls through, the scatter check fails, and the method returns null.
            if (datas.size() > 0) {
                return new CombinedChartData(datas);
            }
        }



        // Each scatter series needs at least two point lists: the first holds x values and the
        // second y values. A third list, if present, is passed as the second argument of
        // ScatterPlotYDataSet.
        if (map.get("scatter").size() != 0) {

            List<ScatterPlotXDataSet> scatterPlotXDataSets = new ArrayList<>();
            List<ScatterPlotYDataSet> scatterPlotYDataSets = new ArrayList<>();
            List<String> x_scatter_v;
            ScatterPlotYDataSet series;
            for (ChartDataSeriesOption op : map.get("scatter")) {
                x_scatter_v = new ArrayList<>();
                // A string copy of the x values is passed alongside the numbers; e.g. points
                // [[1.0, 2.0], [5.0, 6.0]] gives "1.0" and "2.0".
                if (op.points.size() > 1) {
                    for (Double v : op.points.get(0)) {
                        x_scatter_v.add(String.valueOf(v));
                    }
                }
                // Series with fewer than two lists are dropped and add neither an x nor a y set,
                // so the two lists stay the same length.
                if (op.points.size() >= 2 && op.points.get(0).size() <= x_scatter_v.size()) {
                    scatterPlotXDataSets.add(new ScatterPlotXDataSet<String>(
                            x_scatter_v,
                            op.points.get(0)));
                    if (op.points.size() == 2) {
                        series = new ScatterPlotYDataSet<>(op.points.get(1), null);
                    } else {
                        series = new ScatterPlotYDataSet<>(op.points.get(1), op.points.get(2));
                    }
                    series.setSetName(op.name);
                    series.displayLegend = op.displayLegend;
                    // There is no null check here; a null color becomes the fallback "#ff4400"
                    // from colorRGBA2ARGB.
                    series.setDataColor(Color.parseColor(colorRGBA2ARGB(op.color)));
                    scatterPlotYDataSets.add(series);
                }

            }

            // Returns null when every scatter series was dropped.
            if (scatterPlotXDataSets.size() != 0) {
                return new ScatterPlotChartData(
                        scatterPlotXDataSets,
                        scatterPlotYDataSets);
            }
        }	//scatter
        return null;
    }


    /**
     * Index 1 maps to TOP and 2 to BOTTOM_BELOW; 0, negative and larger values all fall back to
     * BOTTOM.
     */
    private static AxisDecorator.XAxisLocation filterXAxisLocation(int xIndex) {
        AxisDecorator.XAxisLocation location = AxisDecorator.XAxisLocation.BOTTOM;
        switch (xIndex){
            case 1:
                location = AxisDecorator.XAxisLocation.TOP;
                break;
            case 2:
                location = AxisDecorator.XAxisLocation.BOTTOM_BELOW;
                break;
            default:
        }
        return location;
    }

    /**
     * Index 1 maps to RIGHT and 2 to RIGHT_EXTRA; 0, negative and larger values all fall back to
     * LEFT.
     */
    private static AxisDecorator.YAxisLocation filterYAxisLocation(int yIndex) {
        AxisDecorator.YAxisLocation location = AxisDecorator.YAxisLocation.LEFT;
        switch (yIndex){
            case 1:
                location = AxisDecorator.YAxisLocation.RIGHT;
                break;
            case 2:
                location = AxisDecorator.YAxisLocation.RIGHT_EXTRA;
                break;
            default:
        }
        return location;
    }

    /**
     * Appends e to the list under key, creating that list on first use, so every key present holds
     * at least one element.
     */
    private static void filterChartDataItemType(Map<String, List<ChartDataSeriesOption>> map,
                                                ChartDataSeriesOption e,
                                                String key){
        if(null == map.get(key)){
            List<ChartDataSeriesOption> l = new ArrayList<>();
            l.add(e);
            map.put(key,l);
        }else{
            map.get(key).add(e);
        }
    }
    /**
     * Returns the categories of the x axis at index, or null when index is past the end; a
     * negative index throws from List.get.
     */
    private static List<String> getXVals(List<XAxisesOption> xAxises, int index) {
        if(index >= xAxises.size()){
            return null;
        }
        return xAxises.get(index).xCategories;
    }

    /**
     * Uses only the first list in points, and gives null when points is null or empty.
     */
    private static List<Double> getYVasl(ChartDataSeriesOption ops) {
        if (null != ops.points && ops.points.size() != 0) {
            return ops.points.get(0);
        }
        return null;
    }

    /**
     * Builds a pie or rose chart. Returns null when there are no x axes, when no axis has
     * categories, or when there is no pie or rose series.
     */
    public static ChartData parsePolarChartData(PolarAxisChartOption chartOption) {

        List<String> xCategories = new ArrayList<>();

        if (null == chartOption.xAxises) {
            return null;
        }

        if (0 == chartOption.xAxises.size()) {
            return null;
        }

        // Categories come from the first x axis whose list is non-empty; e.g. axes holding [],
        // ["A","B"] and ["C"] give ["A","B"].
        for (XAxisesOption xAxisesOption : chartOption.xAxises) {
            if (null != xAxisesOption.xCategories && xAxisesOption.xCategories.size() > 0) {
                xCategories.addAll(xAxisesOption.xCategories);
            }
            if (xCategories.size() > 0) {
            	break;
            }
        }
        if (0 == xCategories.size()) {
            return null;
        }

        Map<String, List<PolarChartDataSeriesOption>> map = new HashMap<>();
        map.put("pie", new ArrayList<PolarChartDataSeriesOption>());
        map.put("rose", new ArrayList<PolarChartDataSeriesOption>());

        // series must be non-null. The first pie series ends the scan, so rose series after it are
        // never collected; roses before it are collected, but the pie branch returns first.
        for (PolarChartDataSeriesOption op : chartOption.series) {
            if (null == op) {
                continue;
            }
            if ("pie".equals(op.type)) {
                map.get("pie").add(op);
                break;
            }
            if ("rose".equals(op.type)) {
            	map.get("rose").add(op);
            }
        }

        // A pie chart uses exactly one series, the first pie found, with its first points list as
        // values, so its points must hold at least one list.
        if (map.get("pie").size() > 0) {
        	List<PolarYDataSet> polarYDataSets = new ArrayList<>();
			PolarChartDataSeriesOption polarChartData = map.get("pie").get(0);
        	PolarYDataSet polarDataSet = new PolarYDataSet(polarChartData.points.get(0));
        	polarDataSet.setSetName(polarChartData.name);
        	if (null != polarChartData.colors && polarChartData.colors.size() > 0) {
        		// The colors are re-read through the series' position in chartOption.series, found
        		// with indexOf.
        		polarDataSet.setColorArray(parsePolarColorArray(chartOption, chartOption.series.indexOf(polarChartData)));
			}
        	if (null != polarChartData.innerRatio) {
        		polarDataSet.setInnerRatio(polarChartData.innerRatio);
			}
        	if (null != polarChartData.outterRatio) {
        		polarDataSet.setOuterRatio(polarChartData.outterRatio);
			}
        	polarYDataSets.add(polarDataSet);
        	return new PolarChartData(xCategories, polarYDataSets);
		}

        // Each collected rose series gets its own data set, and all of them share the same
        // categories.
        if (map.get("rose").size() > 0) {
        	List<NightingaleRoseDataSet> polarYDataSets = new ArrayList<>();
			for (PolarChartDataSeriesOption polarChartData : map.get("rose")) {
				int index = chartOption.series.indexOf(polarChartData);
				NightingaleRoseDataSet polarDataSet = new NightingaleRoseDataSet(polarChartData.points.get(0));
				polarDataSet.setSetName(chartOption.series.get(index).name);
	        	if (null != polarChartData.innerRatio) {
	        		polarDataSet.setInnerRatio(polarChartData.innerRatio);
				}
	        	if (null != polarChartData.outterRatio) {
	        		polarDataSet.setOuterRatio(polarChartData.outterRatio);
				}
	        	if (null != polarChartData.colors && polarChartData.colors.size() > 0) {
	        		polarDataSet.setColorArray(parsePolarColorArray(chartOption, index));
				}
	        	polarYDataSets.add(polarDataSet);
			}
        	return new NightingaleRoseChartData<>(xCategories, polarYDataSets);
		}
        return null;
    }


	/**
	 * Colors are parsed as given, without colorRGBA2ARGB, so each must already be a form
	 * Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. The boxed list is then copied into
	 * an int array.
	 */
	private static int[] parsePolarColorArray(PolarAxisChartOption chartOption, int index) {
		List<Integer> colorArray = new ArrayList<>();
		for (String color : chartOption.series.get(index).colors) {
			colorArray.add(Color.parseColor(color));
		}
    	int[] colArray = new int[colorArray.size()];
    	for (int i = 0; i < colorArray.size(); i++) {
        	colArray[i] = colorArray.get(i);
		}
		return colArray;
	}

	/**
	 * Only the animation and parent-touch settings are taken; both Boolean fields are unboxed, so
	 * a null value throws NullPointerException.
	 */
	public static ChartConfig parseRadarChartConfig(RadarChartOption chartOption) {
        ChartConfig config = new ChartConfig();
        config.isAnimationOn = chartOption.enableDataDecoratorAnimation;
        config.isInterceptParentTouch = !(chartOption.enableGestureSimultaneously);
        return config;
    }

    /**
     * radar, its indicators and series must be non-null. Each indicator contributes one name and
     * one maximum, in order.
     */
    public static ChartData parseRadarChartData(RadarChartOption chartOption) {
		RadarAxis radar = chartOption.radar;
		List<RadarChartDataSeriesOption> series = chartOption.series;

        
        List<String> indicatorNames = new ArrayList<>();
        List<Double> indicatorMaxVals = new ArrayList<>();
        for (RadarIndicatorItem indicatorItem : radar.indicators) {
        	indicatorNames.add(indicatorItem.name);
        	indicatorMaxVals.add(indicatorItem.max);
        }        
// RadarXDataSet is stored in a list of ScatterPlotXDataSet, so it is handed on through that type.
RadarXDataSet radarXDataSet = new RadarXDataSet<>(indicatorNames, indicatorMaxVals);

        List<ScatterPlotXDataSet> xDataSets = new ArrayList<>();
        xDataSets.add(radarXDataSet);


        List<RadarYDataSet<Double>> yDataSets = new ArrayList<>();
        List<Double> yValus;
		// Each series becomes one RadarYDataSet with all its points lists joined in order, e.g.
		// [[1, 2], [3]] gives [1, 2, 3], so values line up with indicators only by position.
		for (RadarChartDataSeriesOption radarItem : series) {
			yValus = new ArrayList<>();
			// 所有 points 分组的值依次拼接
			for (List<Double> pointsItem : radarItem.points) {
				for (Double val : pointsItem) {
					yValus.add(val);
				}
			}
			RadarYDataSet<Double> yDataSet = new RadarYDataSet<>(yValus);
			yDataSet.setSetName(radarItem.name);

			if (null != radarItem.color) {
				yDataSet.setDataColor(Color.parseColor(colorRGBA2ARGB(radarItem.color)));
			}

			if(null != radarItem.lineFillColor){
				yDataSet.setLineFillColor(Color.parseColor(colorRGBA2ARGB(radarItem.lineFillColor)));
			}
			yDataSet.setDisplayLegend(radarItem.displayLegend);
			// outterRatio is passed as-is; lineWidth is tripled, so 1.5 becomes 4.5.
			yDataSet.setOuterRatio(radarItem.outterRatio);
			yDataSet.setLineWidth(3f * radarItem.lineWidth);
			yDataSets.add(yDataSet);
		}


        return new RadarChartData<>(
        		xDataSets,
        		yDataSets);
    }

	//颜色传入 为RGBA 转为 ARGB
	public static String colorRGBA2ARGB(String colorRGBA) {
		// Null, or text not starting with "#", returns the fallback "#ff4400"; every other result
		// keeps its leading "#".
		if (null == colorRGBA || !colorRGBA.startsWith("#")) {
			//颜色无效,返回橘黄色
			return "#ff4400";
		}
		// 颜色缩写  #345  ->  #334455
		if (null != colorRGBA && colorRGBA.length() == 4) {
			String a = colorRGBA.substring(1, 2);
			String b = colorRGBA.substring(2, 3);
			String c = colorRGBA.substring(3, 4);
			colorRGBA = "#" + a + a + b + b + c + c;
		}

		// 颜色缩写 #3456 -> #66334455
		if (null != colorRGBA && colorRGBA.length() == 5) {
			String a = colorRGBA.substring(1, 2);
			String b = colorRGBA.substring(2, 3);
			String c = colorRGBA.substring(3, 4);
			String d = colorRGBA.substring(4, 5);
			colorRGBA = "#" + d + d + a + a + b + b + c + c;
		}

		// Nine characters are read as #RRGGBBAA, and the last two move to the front, so
		// "#11223344" becomes "#44112233". #RRGGBB input is returned unchanged, as is any length
		// not handled above.
		if (null != colorRGBA && colorRGBA.length() == 9) {
			String a = colorRGBA.substring(colorRGBA.length() - 2, colorRGBA.length());
			String b = colorRGBA.substring(1, colorRGBA.length() - 2);
			colorRGBA = "#" + a + b;
		}
		return colorRGBA;
	}

}

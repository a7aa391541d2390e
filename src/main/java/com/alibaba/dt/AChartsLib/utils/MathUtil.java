/*
 * Static number helpers for chart axes and labels: evenly spaced grid values, y-axis bounds with
 * headroom, a tolerant float compare, a digits check and DecimalFormat-based formatting. The axis
 * helpers read ranges from chart data and data sets; formatting passes each value through
 * BigDecimal before applying the pattern.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;
import java.util.List;

public class MathUtil {

    public static final String DEFAULT_PATTERN = "###";
    public static final String THOUSANDS_FORMAT = "###,###";
    
    static {
        ReportUtil.addClassCallTime(-1748591830);
    }

    /**
     * Returns lineCount + 1 values from the chart's min y, in equal steps of range / lineCount;
     * min 0, max 100 and 4 lines give 0, 25, 50, 75, 100. A lineCount of 0 divides by zero, giving
     * infinite or NaN steps.
     */
    public static float[] caculateLinePosition(ChartData chartData, int lineCount) {
        float[] lineY = new float[lineCount + 1];

        float yMax = (float) chartData.getMaxY();
        float yMin = (float) chartData.getMinY();
        float axisRange = Math.abs(yMax - yMin);

        float maxPosition = axisRange;
        float span = maxPosition / (lineCount);

        for (int i = 0; i < lineY.length; i++) {
            lineY[i] = span * i + yMin;
        }
        return lineY;
    }

    /**
     * Same spacing as caculateLinePosition, but from one data set's min and max.
     */
    public static float[] caculateSetLinePosition(AxisYDataSet dataSet, int lineCount) {
        float[] lineY = new float[lineCount + 1];

        float yMax = (float) dataSet.getMaxY();
        float yMin = (float) dataSet.getMinY();
        float axisRange = Math.abs(yMax - yMin);

        float maxPosition = axisRange;
        float span = maxPosition / (lineCount);

        for (int i = 0; i < lineY.length; i++) {
            lineY[i] = span * i + yMin;
        }
        return lineY;
    }

    /**
     * The absolute range is stepped up from start, so positions ascend even when end < start;
     * start 10, end 0 and 2 steps give 10, 15, 20.
     */
    public static float[] calculateStepMinAndMax(float start, float end, int stepCount) {
        float[] position = new float[stepCount + 1];

        float axisRange = Math.abs(end - start);

        float span = axisRange / (stepCount);

        for (int i = 0; i < position.length; i++) {
            position[i] = span * i + start;
        }
        return position;
    }

    /**
     * Returns padded {min, max} for one y axis. At least one data set must sit on this axis, or
     * the null bounds throw when they are unboxed below.
     */
    public static Float[] caculateAxisYDataMaxAndMin(Chart chart, AxisDecorator.YAxisLocation axisYLocation) {
        Double[] yValueArray = new Double[2];

        boolean isForcedStartAtZero = chart.getChartConfig().yAxis.get(axisYLocation.getId()).isForcedStartAtZero;

        for(AxisYDataSet ydataSet : (List<AxisYDataSet>) chart.getChartData().getYVals()) {

            if (ydataSet.getAxisYIndex() == axisYLocation) {
                if (yValueArray[0] == null) {
                    yValueArray[0] = ydataSet.getMinY();
                } else if (yValueArray[0] > ydataSet.getMinY()) {
                    yValueArray[0] = ydataSet.getMinY();
                }
                if (yValueArray[1] == null) {
                    yValueArray[1] = ydataSet.getMaxY();
                } else if (yValueArray[1] < ydataSet.getMaxY()) {
                    yValueArray[1] = ydataSet.getMaxY();
                }
            }
        }

        //堆积柱状图需要单独处理
        if(chart.getChartData() instanceof CombinedChartData) {
            // Stacked bars plot sums, so each stack group on this axis can raise the max to its
            // largest sum; the min is left as it is.
            CombinedChartData data = (CombinedChartData) chart.getChartData();
            for(ChartData chartData : data.getDataArray()) {
                if(chartData instanceof StackedBarChartData) {
                    for(BarChartData barDataSet : ((StackedBarChartData) chartData).getDataArray()) {
                        if(barDataSet.getYVals().size() > 0) {
                            if(((AxisYDataSet) barDataSet.getYVals().get(0)).getAxisYIndex() == axisYLocation) {
                                if(barDataSet.getMaxXSum() > yValueArray[1])  {
                                    yValueArray[1] = barDataSet.getMaxXSum();
                                }
                            }
                        }
                    }
                }
            }
        }

        Float[] finalArray = new Float[2];

        // yMax holds the span, not the max. A zero span, such as every value being 10, is replaced
        // by 0.4 times the value: 1.2*10 - 0.8*10 = 4.
        float yMax = (float) (yValueArray[1] - yValueArray[0]);
        if(yMax == 0) {
            if(yValueArray[1] > 0) {
                yMax = (float)(1.2*yValueArray[1]-0.8*yValueArray[0]);
            } else {
                yMax = (float)(0.8*yValueArray[1]-1.2*yValueArray[0]);
            }
        }


        // For a positive max, the upper bound is the smaller of max + 20% of the span and 1.2x
        // max: max 100 and min 0 give 120, and all values at 10 give 10.8. For other maxima, 0.8x
        // max is used instead: max -10 and min -50 give -8.
        if(yValueArray[1] > 0) {
            finalArray[1] = (yValueArray[1].floatValue() + yMax * 0.2f) < (1.2f * yValueArray[1].floatValue()) ?
                    yValueArray[1].floatValue() + yMax * 0.2f : 1.2f * yValueArray[1].floatValue();
        } else {
            finalArray[1] = (yValueArray[1].floatValue() + yMax * 0.2f) < (0.8f * yValueArray[1].floatValue()) ?
                    yValueArray[1].floatValue() + yMax * 0.2f : 0.8f * yValueArray[1].floatValue();
        }

        // The lower bound keeps the larger of min - 20% of the span and the 0.8x or 1.2x bound:
        // min 0 stays 0, and min -50 with a span of 100 gives -60. With forced start at zero and a
        // positive max it is just 0.
        if (yValueArray[1] > 0 && isForcedStartAtZero) {
            finalArray[0] = 0f;
        } else {
            if (yValueArray[0] > 0) {
                finalArray[0] = (yValueArray[0].floatValue() - yMax * 0.2f) < 0.8f * yValueArray[0].floatValue() ? 0.8f * yValueArray[0].floatValue() : yValueArray[0].floatValue() - yMax * 0.2f;
            } else {
                finalArray[0] =
                        (yValueArray[0].floatValue() - yMax * 0.2f) < (1.2f * yValueArray[0].floatValue()) ? 1.2f * yValueArray[0].floatValue() : yValueArray[0].floatValue() - yMax * 0.2f;
            }
        }
        // All-zero data would give an empty range, so it is widened to -0.5..0.5.
        if (finalArray[0] == 0 && finalArray[1] == 0) {
            finalArray[0] = -0.5f;
            finalArray[1] = 0.5f;
        }
        return finalArray;
    }

    /**
     * Unpadded {min, max} for one axis; an entry stays null when no data set is on that axis.
     */
    public static Float[] caculateAxisYDataMaxAndMin(ChartData chartData, AxisDecorator.YAxisLocation axisYLocation) {
        Float[] yValueArray = new Float[2];

        for(AxisYDataSet ydataSet : (List<AxisYDataSet>) chartData.getYVals()) {

            if (ydataSet.getAxisYIndex() == axisYLocation) {
                if (yValueArray[0] == null) {
                    yValueArray[0] = (float) ydataSet.getMinY();
                } else if (yValueArray[0] > ydataSet.getMinY()) {
                    yValueArray[0] = (float) ydataSet.getMinY();
                }
                if (yValueArray[1] == null) {
                    yValueArray[1] = (float) ydataSet.getMaxY();
                } else if (yValueArray[1] < ydataSet.getMaxY()) {
                    yValueArray[1] = (float) ydataSet.getMaxY();
                }
            }
        }
        return yValueArray;
    }

    /**
     * float 比较
     */
    public static int compare(float a, float b) {
        // Differences under 1e-6 count as equal; the final return 0 is reached when either value
        // is NaN.
        if (Math.abs(a - b) < 0.000001) {
            return 0;
        } else if (a > b) {
            return 1;
        } else if (a < b) {
            return -1;
        }
        return 0;
    }

    /**
     * True only for strings made wholly of ASCII digits; signs, decimal points and spaces give
     * false, as with "-1" or "1.5".
     */
    public static boolean isNumeric(String indexStr) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(indexStr).matches();
    }

    /* 在图表上面展示数值时，需要支持多种数值显示格式化，例如： *保留两位小数
     * 千分位表示 * 是否百分比显示
     */
    public static String formatToString(Number value) {
        // Goes through String.valueOf so BigDecimal parses the decimal text; a NaN or infinite
        // Double yields text that BigDecimal rejects with NumberFormatException. Example: 1234.567
        // formats as 1,234.57.
        if (value == null) {
            return "-";
        }
        String _value = String.valueOf(value);
        return formatToString(_value, 2, true, false, false);
    }

    public static String formatToString(String value) {
        if (value == null) {
            return "-";
        }
        return formatToString(value, 2, true, false, false);
    }

    public static String formatToString(String value, boolean isHundredPercentail) {
        if (value == null) {
            return "-";
        }
        return formatToString(value, 2, true, false, isHundredPercentail);
    }

    public static String formatToString(String value, int maxFractionDigits, boolean groupSepareter, boolean forceTwoBit, boolean isHundredPercentail) {
        /**********只接受String，然后用BigDecimal来转。*/
        if (value == null) {
            return "-";
        }

        // Builds the pattern from the flags: grouping gives "###,###", each fraction digit adds
        // "0" when forced or "#" otherwise, and a trailing % makes DecimalFormat multiply by 100.
        // With 2 forced digits and percent, 0.1234 becomes 12.34%. Separators follow the default
        // locale.
        BigDecimal bd = new BigDecimal(value);
        StringBuilder buffer = new StringBuilder();

        if (groupSepareter) {
            buffer.append(THOUSANDS_FORMAT);
        } else {
            buffer.append(DEFAULT_PATTERN);
        }

        if (maxFractionDigits > 0) {
            buffer.append(".");
            for (int i = 0; i < maxFractionDigits; i++) {
                buffer.append(forceTwoBit ? "0" : "#");
            }
        }

        if (isHundredPercentail) {
            buffer.append("%");
        }

        DecimalFormat df = new DecimalFormat(buffer.toString());
        // Keeps a leading zero, so 0.5 prints as 0.5 rather than .5.
        df.setMinimumIntegerDigits(1);
        return df.format(bd.doubleValue());
    }

}

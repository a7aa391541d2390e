/*
 * Fills a tooltip for bar-style charts with a title line for the x value at the touched index and
 * one line per y data set that has a value there, reusing its TextViews between calls.
 * updateMarker takes the index from markPoint[1] for horizontal bars and from markPoint[0]
 * otherwise. It tints the background, then either rebuilds the lines or rewrites them in place.
 * mMarkerItemList mirrors the container's children: slot 0 is the title and later slots are data
 * set lines, and the rebuild check depends on that layout. The whole view is hidden when nothing
 * is listed or both display flags are off.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkerView extends MarkerView {

    /**
     * Kept across updateMarker calls, so a layout whose set count is unchanged only gets new text
     * and colors instead of new views.
     */
    protected List<TextView> mMarkerItemList = new ArrayList<>();
    protected int mTextColor;

    static {
        ReportUtil.addClassCallTime(-1900234976);
    }

    public DefaultMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        // Runs from the MarkerView constructor, before this class's field initializers; mTextColor
        // keeps the value because it has no initializer of its own.
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }

    @Override
    public void updateMarker(float[] markPoint) {
        List<ChartEntry> xVals = new ArrayList<>();
        List<List<ChartEntry>> yVals = new ArrayList<>();
        List<AxisYDataSet> originYList = mChart.getChartData().getmOriginYVals();
        List<AxisYDataSet> yValList = mChart.getChartData().getYVals();
        int yDataSetCount = 0;
        CharSequence xTitle = "";
        mMarkerView.setVisibility(View.VISIBLE);

        LinearLayout container = mMarkerView.findViewById(R.id.marker_view_container);
        Drawable tipDrawable = mMarkerView.getBackground();
        if (null != tipDrawable) {
            // MULTIPLY blends the configured color with the drawable's own pixels, so the tooltip
            // shape keeps its shading; the color string must be accepted by Color.parseColor or it
            // throws IllegalArgumentException.
            tipDrawable.setColorFilter(Color.parseColor(mChart.getChartConfig().markerViewConfig.backgroundColor), PorterDuff.Mode.MULTIPLY);
            mMarkerView.setBackgroundDrawable(tipDrawable);
        }
        float nPoint = 0;
        // The cast requires the chart's strategy to be a BlockChartStrategy; horizontal bars run
        // their categories along y, so the index comes from the second coordinate.
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            nPoint = markPoint[1];
        } else {
            nPoint = markPoint[0];
        }

        // Counts data sets long enough to hold index nPoint; for example, sets of lengths 5, 5 and
        // 3 at nPoint 4 give 2. The count stays 0 when there are fewer sets than existing data
        // lines minus one.
        int currentValidYdataSetSize = 0;
        if (yValList.size() >= mMarkerItemList.size() - 1) {
            for (AxisYDataSet y : yValList) {
                if (!(nPoint >= y.getYVals().size())) {
                    currentValidYdataSetSize++;
                }
            }
        }

        // A changed number of visible sets breaks the slot layout, so all views are dropped and
        // rebuilt below; with a title, 3 data lines and a count of 2, 2 != 3 forces the rebuild.
        if (mMarkerItemList.size() > 0 && currentValidYdataSetSize != mMarkerItemList.size() - 1) {
            mMarkerItemList.clear();
            container.removeAllViews();
        }

        List<AxisXDataSet> xValList = mChart.getChartData().getXVals();

        if (mMarkerItemList.size() == 0) {
            String titleColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if (xValList.size() > 0 && nPoint < xValList.get(0).getXVals().size()) {
                TextView item = new TextView(mContext);
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                item.setTextSize(10);
                item.setTextColor(Color.parseColor(titleColor));
                // The x entry's value is cast to CharSequence, so x values must be text; nPoint is
                // truncated to an int index.
                xTitle = (CharSequence) ((ChartEntry) xValList.get(0).getXVals().get((int) nPoint)).getValue();
                item.setText(xTitle);
                mMarkerItemList.add(item);
                container.addView(item);
            }
        } else {
            String titleColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if (xValList.size() > 0 && nPoint < xValList.get(0).getXVals().size()) {
                TextView item = mMarkerItemList.get(0);
                item.setTextSize(10);
                item.setTextColor(Color.parseColor(titleColor));
                xTitle = (CharSequence) ((ChartEntry) xValList.get(0).getXVals().get((int) nPoint)).getValue();
                item.setText(xTitle);
            }
        }
        // The title is hidden rather than removed, so slot 0 still lines up with the title when
        // data lines are rewritten.
        if (xValList.size() > 0 && nPoint < xValList.get(0).getXVals().size()) {
            if (!mChart.getChartConfig().markerViewConfig.isShowXAxisValue) {
                mMarkerItemList.get(0).setVisibility(View.GONE);
            } else {
                mMarkerItemList.get(0).setVisibility(View.VISIBLE);
            }
        }

        if (mChart.getChartConfig().markerViewConfig.isShowDatasetValue) {

            // Size 1 means only the title exists, as right after a rebuild; a chart with no x
            // values never gets a title, stays at size 0 and so gets no data lines.
            if (mMarkerItemList.size() == 1) {
                //当前y轴数据集合中还没有数据填充进去,
                for (AxisYDataSet y : yValList) {
                    // Counted before the skip, so yDataSetCount - 1 is this set's position in
                    // yValList, which is also used to index the parallel originYList.
                    yDataSetCount++;
                    if (nPoint >= y.getYVals().size()) {
                        continue;
                    }
                    TextView item = new TextView(mContext);
                    item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    item.setTextSize(10);
                    container.addView(item);
                    // A null value shows as a dash instead of going through
                    // MathUtil.formatToString.
                    if (((ChartEntry) y.getYVals().get((int) nPoint)).getValue() == null) {
                        item.setText(y.getSetName() + " : " + "-");
                        item.setTextColor(y.getDataSetColor());
                    } else {
                        double realValue;
                        // Stacked charts read the displayed value; other charts read the value at
                        // the same set and index from the original y lists.
                        if (mChart.getChartData() instanceof StackedBarChartData) {
                            realValue = (double) ((ChartEntry) y.getYVals().get((int) nPoint)).getValue();
                        } else {
                            realValue = (double) ((ChartEntry) originYList.get(yDataSetCount - 1).getYVals().get((int) nPoint)).getValue();
                        }
                        String formatValue = MathUtil.formatToString(realValue);
                        item.setText(y.getSetName() + " : " + formatValue);
                        item.setTextColor(y.getDataSetColor());
                    }
                    mMarkerItemList.add(item);
                }
            } else
            //当前集合中已经有数据集合了
            {
                // Reuses the existing views; slot j shows the j-th data set that has a value at
                // nPoint.
                int setIndex = -1;
                // setIndex advances by one per slot, then skips sets too short for nPoint but
                // never past the last set; the check below removes a slot whose set still has no
                // value there.
                for (int j = 1; j < mMarkerItemList.size(); j++) {
                    setIndex++;
                    while (setIndex < yValList.size() - 1 && nPoint >= yValList.get(setIndex).getYVals().size()) {
                        setIndex++;
                    }
                    if (nPoint >= ((AxisYDataSet) mChart.getChartData().getYVals().get(setIndex)).getYVals().size()) {
                        LinearLayout contain = mMarkerView.findViewById(R.id.marker_view_container);
                        contain.removeView(mMarkerItemList.get(j));
                        mMarkerItemList.remove(j);
                    } else {
                        // Same source choice as the rebuild branch: displayed values for stacked
                        // data, original values otherwise; the entry value must be a Double.
                        Double value = (Double) ((ChartEntry) (mChart.getChartData() instanceof StackedBarChartData ? yValList : originYList).get(setIndex).getYVals().get((int) nPoint)).getValue();
                        String mMarkerValue = MathUtil.formatToString(value);

                        mMarkerItemList.get(j).setText(yValList.get(setIndex).getSetName() + " : " + mMarkerValue);
                        mMarkerItemList.get(j).setTextColor(((AxisYDataSet) mChart.getChartData().getYVals().get(setIndex)).getDataSetColor());
                    }
                }
            }
        }
        // && binds tighter than ||: the view is hidden when there are no items, or when both the x
        // title and data set values are turned off.
        if (mMarkerItemList.size() == 0 || !mChart.getChartConfig().markerViewConfig.isShowXAxisValue && !mChart.getChartConfig().markerViewConfig.isShowDatasetValue) {
            mMarkerView.setVisibility(View.GONE);
        }
    }
}

/*
 * Builds the contents of a marker for a chosen point on a chart. When the config allows dataset
 * values, it tints the marker background and clears the container. It shows the name of the y data
 * set at the given index as a title, then appends the point's x and y coordinates. Data sets,
 * config and views all come from the inherited fields set up by the parent constructor.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DefaultCrossMarkerView extends DefaultMarkerView {

    static {
        ReportUtil.addClassCallTime(-1270733346);
    }

    public DefaultCrossMarkerView(Chart chart) {
        super(chart);
    }

    /**
     * 点击交叉marker时的展示View
     * @param curPoint
     * @param axisXValueIndex
     */
    @Override
    public void updateMarker(float[] curPoint, int axisXValueIndex) {
        mMarkerItemList.clear();
        // With dataset values turned off, only the item list is cleared; views already in the
        // container stay, and no coordinates are added.
        if (!mChart.getChartConfig().markerViewConfig.isShowDatasetValue) {
            return;
        }
        LinearLayout mMarkerViewContainer = (LinearLayout)mMarkerView.findViewById(R.id.marker_view_container);

        //修改markerView的背景色
        Drawable markerViewBackground = mMarkerView.getBackground();
        if (markerViewBackground != null) {
            // MULTIPLY blends the configured color with the existing background, so a white
            // background takes the config color exactly; parseColor needs a valid color string.
            markerViewBackground.setColorFilter(Color.parseColor(mChart.getChartConfig().markerViewConfig
                    .backgroundColor), PorterDuff.Mode.MULTIPLY);
            mMarkerView.setBackgroundDrawable(markerViewBackground);
        }

        // Clears the item list again and removes all child views, so each call starts from an
        // empty container.
        mMarkerItemList.clear();
        mMarkerViewContainer.removeAllViews();
        List axisYDataSetList = mChart.getChartData().getYVals();
        // The x index is used directly as an index into the y data sets, and an out-of-range index
        // skips the title. Entries must be ScatterPlotYDataSet for the cast below to succeed.
        if (axisXValueIndex < axisYDataSetList.size()) {
            String mTitleTextColor = mChart.getChartConfig().markerViewConfig.titleColor;
            ScatterPlotYDataSet axisYDataSet = (ScatterPlotYDataSet) axisYDataSetList.get(axisXValueIndex);
            String title = axisYDataSet.getSetName();
            TextView tv = new TextView(mContext);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(param);
            tv.setTextSize(10);
            tv.setTextColor(Color.parseColor(mTitleTextColor));
            tv.setText(title);
            mMarkerViewContainer.addView(tv);
            mMarkerItemList.add(tv);
        }

        // The coordinate line is added to the container but not to mMarkerItemList, and it keeps
        // the default text color rather than the title color.
        TextView tv;
        tv = new TextView(mContext);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(param);
        tv.setTextSize(10);
        // curPoint must hold x at index 0 and y at index 1; for example {3.0f, 4.5f} shows "x:
        // 3.0", then "y:4.5" on the next line.
        tv.setText("x: " + curPoint[0] + "\n" + "y:" + curPoint[1]);
        mMarkerViewContainer.addView(tv);
    }
}

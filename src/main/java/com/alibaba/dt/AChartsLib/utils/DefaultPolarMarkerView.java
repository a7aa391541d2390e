/*
 * Rebuilds a tooltip for polar and radar charts on every update, clearing all previous lines and
 * adding one white TextView per y data set at the index truncated from markPoint[0]. With exactly
 * one set on a non-radar chart, the x label at that index replaces the set name in the line.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultPolarMarkerView extends MarkerView {

    List<TextView> mMarkerItemList = new ArrayList<>();
    int mTextColor;

    static {
        ReportUtil.addClassCallTime(-1277048996);
    }

    public DefaultPolarMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }

    @Override
    public void updateMarker(float[] markPoint) {
        LinearLayout container = mMarkerView.findViewById(R.id.marker_view_container);

        List<AxisYDataSet> yValList = mChart.getChartData().getYVals();
        List xValList = mChart.getChartData().getXVals();
        String xTitle = "";

        // Nothing is reused here, unlike the bar marker; each call starts from an empty container
        // and list.
        mMarkerItemList.clear();
        container.removeAllViews();
        int position = (int) markPoint[0];
        if(yValList.size() == 1 && !(mChart.getChartData() instanceof RadarChartData) && position < xValList.size()) {
            //只有一个数据集合的情况下把index的名称也显示出来
            xTitle = (String)((ChartEntry) xValList.get(position)).getValue();
        }
        for (AxisYDataSet y : yValList) {
            TextView item = new TextView(mContext);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setTextSize(10);
            item.setTextColor(mTextColor);
            container.addView(item);

            // Example with a set of 5 values: index 5 or markPoint 5.5 shows a dash, while index 6
            // empties the item list and stops adding lines.
            if (position > y.getYVals().size()) {
                mMarkerItemList.clear();
                break;
            } else if(markPoint[0] >= y.getYVals().size()){
                item.setText(y.getSetName() + ": " + "-");
                mMarkerItemList.add(item);
               continue;
            }
            if("".equals(xTitle)) {
                // Values are read as PolarChartEntry, so every y entry here must be of that type;
                // the value is appended through string concatenation.
                item.setText(y.getSetName() + ":" + ((PolarChartEntry)y.getYVals().get(position)).getValue());
            } else {
                item.setText(xTitle + ":" + ((PolarChartEntry)y.getYVals().get(position)).getValue());
            }
            mMarkerItemList.add(item);
        }
    }
}

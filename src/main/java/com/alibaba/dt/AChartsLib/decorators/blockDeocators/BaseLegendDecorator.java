/*
 * Builds the chart legend out of Android views in at most two rows and reports its height as a top
 * block, so the chart strategy can shrink the plotting area. init makes one vertical column and
 * two row layouts. Each preDrawDataSolution, run from draw and from every touch, empties them and
 * picks a legend style from the chart data type. It then fills rows left to right, wrapping when a
 * row would pass the chart width. The column is measured, laid out at the origin, its height
 * passed to setBlockSizeWithPx, and draw paints it at the canvas origin.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RectangularAxisChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.dchartlib.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseLegendDecorator extends BlockDecorator {
    private Context mContext;
    /**
     * The two row layouts made in init; a row joins mColumnLayout only through addRow, once it is
     * being filled.
     */
    private List<LinearLayout> rowList;
    private LinearLayout mColumnLayout;
    /**
     * Counts legend items placed since the last resetView; drawSetLegend reads it so a later
     * sub-chart of a combined chart can start on the second row.
     */
    int combinedRowIndex = 0;

    static {
        ReportUtil.addClassCallTime(1042071454);
    }

    public BaseLegendDecorator(Chart chart) {
        super(chart);
    }

    @Override
    public void init() {
        super.init();
        isResponse2Touch = true;
        mContext = mChart.getContext();

        rowList = new ArrayList<>();
        mColumnLayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mColumnLayout.setLayoutParams(layoutParams);
        mColumnLayout.setOrientation(LinearLayout.VERTICAL);
        // Exactly two rows exist and addRow ignores any higher index, so the legend never grows
        // past two lines.
        for (int i = 0; i < 2; i++) {
            // The column is passed only so the row gets matching layout params; attach is false,
            // and addRow attaches the row later.
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mChart.getContext()).inflate(R.layout.legend_row_layout, mColumnLayout, false);
            rowLayout.setVisibility(View.GONE);
            rowList.add(rowLayout);
        }

    }

    @Override
    public void handleTouchEvent(View v, MotionEvent event) {
        // Each touch rebuilds the whole legend, including the block size and the strategy's
        // viewport calculation.
        preDrawDataSolution();
    }

    @Override
    protected void preDrawDataSolution() {
        if (mChart.getChartConfig().isShowLegend) {
            // isBlock is true only while the block size is built and handed to the strategy, and
            // false again once that is done.
            isBlock = true;
            ChartStrategy chartStrategy = mChart.getChartStrategy().getStrategyDrawing();
            judgeLegendType();
            // UNSPECIFIED lets the column take its natural size; e.g. two rows each measured 40 px
            // tall give an 80 px top block.
            mColumnLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            mColumnLayout.layout(0, 0, mColumnLayout.getMeasuredWidth(), mColumnLayout.getMeasuredHeight());
            setBlockSizeWithPx(0, mColumnLayout.getMeasuredHeight(), 0, 0);
            // The strategy is given this decorator only after setBlockSizeWithPx, so it reads the
            // current legend height.
            chartStrategy.calculateTouchViewportBlock(this);
            isBlock = false;
        }
    }

    /**
     * 根据不同图表类型绘制legend
     */
    private void judgeLegendType() {
        ChartData chartData = mChart.getChartData();
        // resetView runs first, so items from the last pass are removed and combinedRowIndex
        // restarts at 0.
        resetView();
        // Branches are tested in order and the first match wins; data of none of these types gives
        // an empty legend.
        if (chartData instanceof CombinedChartData) {
            drawCombinedDataLegend(chartData);
        } else if (chartData instanceof NightingaleRoseChartData) {
            // A rose chart with several data sets gets one item per set; with one set it gets one
            // item per x value.
            if (chartData.getYVals().size() > 1) {
                drawSetLegend(chartData);
            } else {
                drawEntryLegend(chartData);
            }
        } else if (chartData instanceof PolarChartData) {
            drawEntryLegend(chartData);
        } else if (chartData instanceof RectangularAxisChartData) {
            drawSetLegend(chartData);
        }
    }

    /**
     * 绘制混合图表（ColumnChart、LineChart、CombinedChart）
     */
    private void drawCombinedDataLegend(ChartData chartData) {
        CombinedChartData combinedChartData = (CombinedChartData) chartData;
        List<ChartData> list = combinedChartData.getDataArray();
        // Zeroed here so the item count accumulates across all sub-charts, which all append to the
        // same two rows.
        combinedRowIndex = 0;
        for (ChartData singleChartData : list) {
            drawSetLegend(singleChartData);
        }
    }

    /**
     * 绘制无数据系列的图标(玫瑰图、饼图 等)
     */
    private void drawEntryLegend(ChartData chartData) {
        List xVal = chartData.getXVals();
        // judgeLegendType reaches this only after resetView has zeroed combinedRowIndex, so
        // rowIndex starts at 0.
        int rowIndex = combinedRowIndex % 4;
        List<PolarYDataSet> polarYDataSets = chartData.getYVals();
        if (polarYDataSets == null || polarYDataSets.size() == 0) {
            return;
        }
        if (polarYDataSets.size() > 0) {
            // Only the first data set's displayLegend flag and color array decide for the whole
            // legend; a null array falls back to the chart palette.
            if (polarYDataSets.get(0).displayLegend == false) {
                return;
            }

        }

        int[] colorArray = polarYDataSets.get(0).getColorArray();
        if (colorArray == null) {
            colorArray = mChart.getChartPalette().colorArray;
        }

        // One item per x value; its text is the x entry's value cast to String, and colors cycle,
        // e.g. with 3 colors the fifth item (i = 4) uses colorArray[1].
        for (int i = 0; i < xVal.size(); i++) {
            final View row = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout, null);
            TextView setName = (TextView) row.findViewById(R.id.legend_item_name);
            View labelFrame = row.findViewById(R.id.legend_label_view);
            setName.setTextSize(15);
            setName.setText((String) ((ChartEntry) xVal.get(i)).getValue());
            setName.setTextColor(colorArray[i % colorArray.length]);
            maskLableView(labelFrame, colorArray[i % colorArray.length]);

            // The new item and the current row are both measured without limits, so their widths
            // add up to the row width with the item included.
            row.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            rowList.get(rowIndex).measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            int lastRowWidth = row.getMeasuredWidth() + rowList.get(rowIndex).getMeasuredWidth();

            // On overflow the current row is attached and filling moves to the next; once row 1
            // overflows, rowIndex reaches 2 and the loop stops, dropping this item and all later
            // ones.
            if (lastRowWidth > mChart.getMeasuredWidth()) {
                addRow(rowIndex);
                rowIndex++;
                if (rowIndex > 1) {
                    break;
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            rowList.get(rowIndex).addView(row);
            combinedRowIndex++;
        }
        // Attaches the row filled last; after a break the index is 2 and addRow ignores it.
        addRow(rowIndex);
    }

    /**
     * 绘制有数据系列的图表（直角坐标系图表）
     */
    private void drawSetLegend(ChartData chartData) {
        int rowIndex = 0;
        // In a combined chart, once earlier sub-charts placed more than 4 items this one starts on
        // the second row; otherwise it appends to the first.
        if (combinedRowIndex > 4) {
            rowIndex = 1;
        }
        List<AxisYDataSet> axisYDataSets = chartData.getYVals();
        for (int i = 0; i < axisYDataSets.size(); i++) {
            // A hidden data set gets no item and does not raise combinedRowIndex.
            if (axisYDataSets.get(i).displayLegend == false) {
                continue;
            }
            final View row = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout, null);
            TextView setName = (TextView) row.findViewById(R.id.legend_item_name);
            View labelFrame = row.findViewById(R.id.legend_label_view);
            setName.setTextSize(15);
            setName.setText(axisYDataSets.get(i).getSetName());
            setName.setTextColor(axisYDataSets.get(i).getDataSetColor());
            maskLableView(labelFrame, axisYDataSets.get(i).getDataSetColor());

            row.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            rowList.get(rowIndex).measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            int lastRowWidth = row.getMeasuredWidth() + rowList.get(rowIndex).getMeasuredWidth();
            // Same wrap rule as drawEntryLegend; a sub-chart that starts on row 1 stops at its
            // first overflow.
            if (lastRowWidth > mChart.getMeasuredWidth()) {
                addRow(rowIndex);
                rowIndex++;
                if (rowIndex > 1) {
                    break;
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            rowList.get(rowIndex).addView(row);
            combinedRowIndex++;
        }
        addRow(rowIndex);
    }

    private void maskLableView(View labelFrame, int color) {
        // SRC_IN keeps the drawable's shape and alpha but paints it wholly in the given color; a
        // view with no background keeps none.
        Drawable tempDrawable = labelFrame.getBackground();
        if (tempDrawable != null) {
            tempDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        labelFrame.setBackgroundDrawable(tempDrawable);
    }

    @Override
    public ChartDecorator draw(Canvas c) {
        // With the legend turned off the rows are detached and the column hidden, and no legend is
        // built.
        if (!mChart.getChartConfig().isShowLegend) {
            mColumnLayout.removeAllViews();
            mColumnLayout.setVisibility(View.GONE);
        } else {
            preDrawDataSolution();
            // Painted at the canvas origin, matching the layout at (0, 0) in preDrawDataSolution.
            mColumnLayout.draw(c);
        }

        return this;
    }

    private void resetView() {
        combinedRowIndex = 0;
        mColumnLayout.removeAllViews();
        for (int i = 0; i < rowList.size(); i++) {
            rowList.get(i).removeAllViews();
        }
        // Only row 1 is hidden; row 0 keeps its visibility, and addRow shows row 1 again when it
        // is attached.
        rowList.get(1).setVisibility(View.GONE);
    }

    private void addRow(int index) {
        if (index < rowList.size()) {
            // The parent check keeps a row already in the column from being added again, which a
            // ViewGroup rejects with an IllegalStateException.
            if (rowList.get(index).getParent() != mColumnLayout) {
                mColumnLayout.addView(rowList.get(index));
                rowList.get(index).setVisibility(View.VISIBLE);
            }
        }
    }

}

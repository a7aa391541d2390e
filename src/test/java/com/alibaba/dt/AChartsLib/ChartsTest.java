/*
 * Robolectric tests of the chart views. The helpers give a chart an exact pixel size, draw it onto
 * an offscreen bitmap, and feed it single touch events. Each test lays out first, then sets data,
 * then draws, and only after that touches the chart or reads back its geometry. The cases cover
 * touch selection on a line chart, stable layout across repeated draws, padding of the y-axis
 * range, stacked bars with short or null series, and number formatting.
 */
package com.alibaba.dt.AChartsLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.BarDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BarChart;
import com.alibaba.dt.AChartsLib.charts.AxisChart.LineChart;
import com.alibaba.dt.AChartsLib.charts.AxisChart.StackedBarChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * EXACTLY specs force the chart to the given size so pixel positions in the tests are
     * predictable; layout then places its bounds at the origin.
     */
    private static void layout(Chart chart, int width, int height) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, width, height);
    }

    private static void draw(Chart chart) {
        // The bitmap takes the chart's size, which is zero unless layout ran first, and
        // Bitmap.createBitmap rejects a zero width or height.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(Chart chart, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the last 0 is the meta state; the
        // event is recycled after dispatch because MotionEvent objects are pooled.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The trend chart's line chart: five days, one series, as the data board builds it. */
    private static LineChartData fiveDays(List<Double> values) {
        // One x data set with five labels, matched by one y series of five values.
        List<AxisXDataSet> xSets = new ArrayList<>();
        xSets.add(new AxisXDataSet(Arrays.asList("d1", "d2", "d3", "d4", "d5")));
        List<LineDataSet> ySets = new ArrayList<>();
        LineDataSet set = new LineDataSet(values);
        set.setSetName("pv");
        ySets.add(set);
        return new LineChartData(xSets, ySets);
    }

    @Test
    public void lineChartTouchSelectsTheNearestDayAndTellsTheListener() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        layout(chart, 400, 300);
        chart.setChartData(fiveDays(Arrays.asList(10.0, 30.0, 20.0, 50.0, 40.0)));
        draw(chart);
        final int[] selected = {-1};
        // The listener gets the x index of the selected point; the test keeps only that index.
        chart.setSelectedListener((xIndex, x, y, z) -> selected[0] = xIndex);

        // The days lie 100px apart; a touch snaps to a day when it is within a third of the gap.
        touch(chart, MotionEvent.ACTION_DOWN, 210, 150);
        assertEquals(2, selected[0]);
        // A move within the same gesture selects again, so the selection follows the finger from
        // day 2 to day 3.
        touch(chart, MotionEvent.ACTION_MOVE, 290, 150);
        assertEquals(3, selected[0]);
    }

    @Test
    public void drawingTwiceReservesTheSameRoomEachFrame() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        layout(chart, 400, 300);
        List<AxisXDataSet> xSets = new ArrayList<>();
        xSets.add(new AxisXDataSet(Arrays.asList("0:00", "1:00", "2:00")));
        List<BarDataSet> ySets = new ArrayList<>();
        ySets.add(new BarDataSet(Arrays.asList(5.0, 8.0, 3.0)));
        chart.setChartData(new BarChartData(xSets, ySets));

        // The first draw reserves room for axes and labels. The second draw must give the same
        // block origin, which would drift if that room were added again on every frame.
        draw(chart);
        float left = chart.getViewportHandler().getBlockStartLeft();
        float top = chart.getViewportHandler().getBlockStartTop();
        draw(chart);
        assertEquals(left, chart.getViewportHandler().getBlockStartLeft(), 0f);
        assertEquals(top, chart.getViewportHandler().getBlockStartTop(), 0f);
    }

    @Test
    public void axisRangeIsPaddedAroundTheDataAndNeverEmpty() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        chart.setChartData(fiveDays(Arrays.asList(50.0, 60.0, 70.0, 80.0, 100.0)));
        // The result is boxed floats with the lower bound at index 0 and the upper bound at index
        // 1; this chart has no layout, because the range comes from the data alone.
        Float[] range = MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT);
        // Data from 50 to 100 gives the range 40 to 110, ten beyond each end.
        assertEquals(110f, range[1], 0.001f);
        assertEquals(40f, range[0], 0.001f);

        // Forcing the first y axis to start at zero replaces the padded minimum of 40 with 0.
        chart.getChartConfig().yAxis.get(0).isForcedStartAtZero = true;
        assertEquals(0f, MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT)[0], 0f);

        // All values are equal, and the forced zero start set above still applies. The range must
        // still have a non-null minimum strictly below the maximum, so the axis keeps a nonzero
        // height.
        chart.setChartData(fiveDays(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0)));
        range = MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT);
        assertNotNull(range[0]);
        assertTrue(range[0] < range[1]);
    }

    @Test
    public void stackedBarsDrawWhenOneSeriesIsShorter() {
        StackedBarChart chart = new StackedBarChart(RuntimeEnvironment.getApplication());
        layout(chart, 400, 300);
        List<AxisXDataSet> xSets = new ArrayList<>();
        xSets.add(new AxisXDataSet(Arrays.asList("0:00", "1:00", "2:00")));
        List<BarDataSet> ySets = new ArrayList<>();
        ySets.add(new BarDataSet(Arrays.asList(5.0, 8.0, 3.0)));
        // The second series has no value for the third label.
        ySets.add(new BarDataSet(Arrays.asList(2.0, 4.0)));
        StackedBarChartData data = new StackedBarChartData(xSets, ySets);
        chart.setChartData(data);

        draw(chart);
        // The maximum is taken over the stacked sums: 5+2=7, 8+4=12, and 3 alone where the second
        // series is short, so 12.
        assertEquals(12.0, data.getMaxY(), 0);
    }

    @Test
    public void stackedBarsDrawWithAMissingValue() {
        StackedBarChart chart = new StackedBarChart(RuntimeEnvironment.getApplication());
        layout(chart, 400, 300);
        List<AxisXDataSet> xSets = new ArrayList<>();
        xSets.add(new AxisXDataSet(Arrays.asList("0:00", "1:00", "2:00")));
        List<BarDataSet> ySets = new ArrayList<>();
        // A null in the middle of a series; the test passes if drawing does not throw.
        ySets.add(new BarDataSet(Arrays.asList(5.0, null, 3.0)));
        ySets.add(new BarDataSet(Arrays.asList(2.0, 4.0, 1.0)));
        chart.setChartData(new StackedBarChartData(xSets, ySets));

        draw(chart);
    }

    @Test
    public void valuesBelowOneKeepTheirLeadingZero() {
        // Two forced fraction digits, as the pie's percent labels use.
        assertEquals("0.25", MathUtil.formatToString("0.25", 2, true, true, false));
    }
}

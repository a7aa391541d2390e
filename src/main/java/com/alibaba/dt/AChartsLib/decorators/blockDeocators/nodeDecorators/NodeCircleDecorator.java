/*
 * Draws a ringed dot on each Y data set at the highlighted X index while highlights are shown. For
 * each set with displayJoint on and a non-null value at that index, the point (index, value) is
 * mapped to pixels with the chart's X range and the set's own Y-axis range, converted for
 * orientation when horizontal, then drawn as three concentric circles.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import java.util.List;

public class NodeCircleDecorator extends NodeDecorator
{
    static
    {
        ReportUtil.addClassCallTime(1617876531);
    }

    public NodeCircleDecorator(Chart chart)
    {
        super(chart);
    }

    @Override
    protected void init()
    {
        super.init();
        this.mDecoratorPainter.setColor(Color.YELLOW);
        this.mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mDecoratorPainter.setStrokeWidth(1);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] coordinateOfHighlight)
    {
        // Uses the highlight config's hidden flag, the same one HighlightDecorator checks, so the
        // dots hide along with the highlight line.
        if(coordinateOfHighlight == null || this.mChart.getChartConfig().highLightConfig.hidden)
        {
            canvas.save();
            canvas.restore();
            return;
        }
        canvas.save();

        // Radii: dark ring 14 (radius + offset), white ring 12 (radius + 4), coloured dot 8; each
        // is drawn over the last, so only the ring bands show.
        float radius = 8f;
        float offset = 6f;

        for (AxisYDataSet axisYDataSet : (List<AxisYDataSet>) this.mChart.getChartData().getYVals())
        {
            // coordinateOfHighlight[0] is the X index; an index outside this set, such as 5 on a
            // 5-entry set or a negative one, skips the set.
            if(coordinateOfHighlight[0] >= axisYDataSet.getYVals().size() || coordinateOfHighlight[0] < 0)
            {
                continue;
            }

            if(!axisYDataSet.displayJoint)
            {
                continue;
            }

            // The int cast truncates the float index, so 2.7 reads entry 2.
            ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get((int) coordinateOfHighlight[0]);

            if(chartEntry.getValue() == null)
            {
                continue;
            }

            // Each set is scaled with the range of its own Y axis.
            Float[] minMax = MathUtil.caculateAxisYDataMaxAndMin(this.mChart,
                                                                 axisYDataSet.getAxisYIndex());
            // The untruncated float index serves as the X value, so the dot sits at the
            // highlight's X position.
            float coor[] = new float[]{coordinateOfHighlight[0], ((Double) chartEntry.getValue()).floatValue()};

            this.mChart.getTransformUtil()
                       .pointValuesToPixel(coor, (float) this.mChart.getChartData().getMinX(),
                                                 (float) this.mChart.getChartData().getMaxX(),
                                                 minMax[0], minMax[1]);
            if(isHorizontal())
            {
                this.mChart.getTransformUtil().pointOrientionChangeAndScale(coor);
            }

            // With FILL_AND_STROKE and stroke width 1, each circle extends about half a pixel
            // beyond its radius.
            this.mDecoratorPainter.setColor(Color.parseColor("#333333"));
            canvas.drawCircle(coor[0], coor[1], radius + offset, this.mDecoratorPainter);

            this.mDecoratorPainter.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(coor[0], coor[1], radius + 4, this.mDecoratorPainter);

            this.mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());
            // The shadow is set for the dot only and cleared after it, so the rings are drawn
            // without it.
            this.mDecoratorPainter.setShadowLayer(4,3,0, Color.parseColor("#4C333333"));
            canvas.drawCircle(coor[0], coor[1], radius, this.mDecoratorPainter);
            this.mDecoratorPainter.clearShadowLayer();
        }

        canvas.restore();
    }
}

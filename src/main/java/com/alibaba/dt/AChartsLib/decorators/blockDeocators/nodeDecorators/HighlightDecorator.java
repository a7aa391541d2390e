/*
 * Draws a guide line through the highlighted point, spanning the chart data's full Y range and
 * styled from the chart's highlight config. In vertical orientation the line sits at the
 * highlight's first coordinate. In horizontal orientation it uses the second coordinate, and after
 * conversion to pixels the path also goes through the transform's orientation change.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @class HighlightDecorator
 * @description 高亮基数点绑定器
 */
public class HighlightDecorator extends NodeDecorator
{
    private String DECORATOR_TAG = "HighlightDecorator";

    protected Float HighlightXIndex;
    protected Float HighlightDataSetIndex;

    static
    {
        ReportUtil.addClassCallTime(-721716899);
    }

    public HighlightDecorator(Chart chart)
    {
        super(chart);
    }

    @Override
    protected void init()
    {
        super.init();
        this.mDecoratorPainter.setAntiAlias(true);
        this.mDecoratorPainter.setColor(Color.parseColor("#696969"));
        this.mDecoratorPainter.setStyle(Paint.Style.STROKE);
        this.mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] coordinateOfHighlight)
    {
        // No highlight, or highlights hidden in the config, draws nothing; the save/restore pair
        // leaves the canvas state unchanged.
        if(coordinateOfHighlight == null || this.mChart.getChartConfig().highLightConfig.hidden)
        {
            canvas.save();
            canvas.restore();
            return;
        }
        canvas.save();

        Path highLightPath = new Path();

        if(((BlockChartStrategy)this.mChart.getChartStrategy()).getBarChartOriention()
           == BarChartStrategy.BarChartDirection.HORIZONTAL)
        {
            //Add point according to horizonal mode
            for(int jj=0; jj<coordinateOfHighlight.length;)
            {
                // One pass per coordinate pair; each pass adds a segment from min Y to max Y at
                // coordinateOfHighlight[1] in value space.
                highLightPath.moveTo(coordinateOfHighlight[1], ((float)this.mChart.getChartData().getMinY()));
                highLightPath.lineTo(coordinateOfHighlight[1], (float)this.mChart.getChartData().getMaxY());
                jj += 2;
            }
            this.mChart
                    .getTransformUtil()
                    .transValueToPx(highLightPath);
            this.mChart
                    .getTransformUtil()
                    .orientionChangeAndScale(highLightPath);
        }
        else
        {
            //Add point according to vertical mode
            for(int ii=0; ii<coordinateOfHighlight.length; ){
                // Vertical mode places the segment at coordinateOfHighlight[0] instead.
                highLightPath.moveTo(coordinateOfHighlight[0], ((float)this.mChart.getChartData().getMinY()));
                highLightPath.lineTo(coordinateOfHighlight[0], (float) this.mChart.getChartData().getMaxY());
                ii += 2;
            }

            this.mChart
                    .getTransformUtil()
                    .transValueToPx(highLightPath);
        }

        //加载高亮样式
        if(this.mChart.getChartConfig().highLightConfig.isDash)
        {
            // Dashes are 10 on, 4 off. Effect, colour and width are set on the decorator's paint
            // and not reset here, so they stay in effect for later draws.
            this.mDecoratorPainter
                    .setPathEffect(new DashPathEffect(new float[]{10, 4, 10, 4}, 0));
        }

        if(this.mChart.getChartConfig().highLightConfig.color != null)
        {
            // A configured colour replaces the default grey from init; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            this.mDecoratorPainter.setColor(
                    Color.parseColor(this.mChart.getChartConfig().highLightConfig.color));
        }

        // The configured width overrides the 2 px set in init on every draw.
        this.mDecoratorPainter.setStrokeWidth(
                this.mChart.getChartConfig().highLightConfig.width);

        //Draw prepared point in original position
        canvas.drawPath(highLightPath, this.mDecoratorPainter);

        canvas.restore();
    }


    @Override
    public String getDecoratorTag()
    {
        return DECORATOR_TAG;
    }
}

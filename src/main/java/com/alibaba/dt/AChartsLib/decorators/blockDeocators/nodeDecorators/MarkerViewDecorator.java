/*
 * Draws a marker view, a default one unless setMarkerView replaces it, next to the highlighted
 * point. The marker is first updated with the highlight coordinates. If it is then visible, it is
 * measured, laid out, and anchored at min Y (horizontal) or max Y (vertical) in value space. The
 * anchor is converted to pixels, and the canvas is translated to centre the marker on it, with an
 * extra shift when ViewCaculateUtil reports the marker would not fit inside the chart.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.DefaultMarkerView;
import com.alibaba.dt.AChartsLib.utils.MarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @class MarkerViewDecorator
 * @description 单点详情绑定器
 */
public class MarkerViewDecorator extends NodeDecorator
{
    private MarkerView mMarkerView;

    static
    {
        ReportUtil.addClassCallTime(-1741824954);
    }

    public MarkerViewDecorator(Chart chart)
    {
        super(chart);
    }

    @Override
    protected void init()
    {
        super.init();
        // Default marker used until setMarkerView replaces it.
        mMarkerView = new DefaultMarkerView(this.mChart);
    }

    public final void setMarkerView(MarkerView markerView)
    {
        // Null is rejected with a RuntimeException, so once init has run mMarkerView never becomes
        // null through this setter.
        if(markerView == null)
        {
            throw new RuntimeException("the new MarkerView is null, please check");
        }
        this.mMarkerView = markerView;
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] coordinateOfHighlight)
    {
        // Skips drawing with no marker, no highlight, or the marker hidden in config; save/restore
        // leaves the canvas unchanged.
        if(this.mMarkerView == null || coordinateOfHighlight == null
           || this.mChart.getChartConfig().markerViewConfig.hidden)
        {
            canvas.save();
            canvas.restore();
            return;
        }

        canvas.save();

        float perfectDisplayViewOffset = 0;
        float markerViewPositionOffset = 0;

        //获取显示位置，根据显示位置对坐标进行调整
        float[] markerViewCoor;

        // Horizontal anchor is (coordinateOfHighlight[1], min Y); vertical is
        // (coordinateOfHighlight[0], max Y), both in value space.
        if(((BlockChartStrategy)this.mChart.getChartStrategy()).getBarChartOriention()
           == BarChartStrategy.BarChartDirection.HORIZONTAL)
        {
            //横向变化，textView的点依然是Y轴的点
            markerViewCoor = new float[]{coordinateOfHighlight[1], ((float)this.mChart.getChartData().getMinY())};
        }
        else
        {
            markerViewCoor = new float[]{coordinateOfHighlight[0], ((float)this.mChart.getChartData().getMaxY())};
        }

        //重新刷新标记点view
        this.mMarkerView.updateMarker(coordinateOfHighlight);

        // Checked after updateMarker; a marker that is not VISIBLE is neither measured nor drawn,
        // and restore balances the save above.
        if(this.mMarkerView.getMarkerView().getVisibility() != View.VISIBLE)
        {
            canvas.restore();
            return;
        }

        //强制测量一次，获取Marker的大小，重新测量，以便显示完成
        this.mMarkerView.getMarkerView()
                        .measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // UNSPECIFIED specs let the marker take its own wanted size; laying it out at (0,0) with
        // that size gives View.draw its bounds, and the canvas translate below positions it.
        this.mMarkerView.getMarkerView()
                        .layout(0, 0,
                                this.mMarkerView.getMarkerView().getMeasuredWidth(),
                                this.mMarkerView.getMarkerView().getMeasuredHeight());

        // Converts the anchor from value space to pixels in place.
        this.mChart.getTransformUtil().pointValuesToPixel(markerViewCoor);

        if(((BlockChartStrategy)this.mChart.getChartStrategy()).getBarChartOriention()
           == BarChartStrategy.BarChartDirection.HORIZONTAL)
        {
            this.mChart.getTransformUtil().pointOrientionChangeAndScale(markerViewCoor);
            //横向时标记点在高亮点中间
            markerViewPositionOffset = -this.mMarkerView.getMarkerView().getMeasuredHeight()/2;

            //判断窗口是否在视图展示的完美范围内内（转化后）
            if(ViewCaculateUtil.isMarkerViewInSideView(this.mChart,
                                                       this.mMarkerView.getMarkerView(),
                                                       markerViewCoor, true))
            {
                // The offset is minus half the measured height in integer division (41 → −20),
                // which vertically centres the marker on the anchor.
                canvas.translate(markerViewCoor[0],markerViewCoor[1] + markerViewPositionOffset);
            }
            else
            {
                perfectDisplayViewOffset = ViewCaculateUtil
                        .caculateMarkerHoriViewOffSet(this.mChart,
                                                      this.mMarkerView.getMarkerView(),
                                                      markerViewCoor, true);
                // When it would not fit, it moves by 1.2 times the computed offset; e.g. anchor y
                // 100, height 40, offset 10 gives 100 − 20 − 12 = 68.
                canvas.translate(markerViewCoor[0],
                                 markerViewCoor[1] + markerViewPositionOffset - 1.2f * perfectDisplayViewOffset);
            }
        }
        else
        {
            ///纵向时标记点位置的偏移量,XPosition + markerViewPositionOffset == markerViewStart
            markerViewPositionOffset = -this.mMarkerView.getMarkerView().getMeasuredWidth()/2;

            if(ViewCaculateUtil.isMarkerViewInSideView(this.mChart,
                                                       this.mMarkerView.getMarkerView(),
                                                       markerViewCoor, false))
            {
                // Vertical mode shifts the marker left by half its measured width, centring it
                // horizontally on the anchor.
                canvas.translate(markerViewCoor[0] + markerViewPositionOffset, markerViewCoor[1]);
            }
            else
            {
                perfectDisplayViewOffset = ViewCaculateUtil
                        .caculateMarkerHoriViewOffSet(this.mChart,
                                                      this.mMarkerView.getMarkerView(),
                                                      markerViewCoor, false);
                // Same 1.2 factor, applied along X in vertical mode.
                canvas.translate(markerViewCoor[0] + markerViewPositionOffset - 1.2f * perfectDisplayViewOffset,
                                 markerViewCoor[1]);
            }
        }

        // Drawn at the translated origin, matching the (0,0) layout above.
        this.mMarkerView.getMarkerView().draw(canvas);

        canvas.restore();
    }
}

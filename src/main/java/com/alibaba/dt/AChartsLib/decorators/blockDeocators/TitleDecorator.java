/*
 * Draws one line of title text at a start point and reserves a block of chart space for it while
 * the title is not empty. Sizes are density-scaled in init. Each draw of a non-empty title and
 * each touch re-register the block through the chart strategy's drawing; an empty title zeroes the
 * block instead.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @class TitleDecorator
 * @description 标题绑定器
 */
public class TitleDecorator extends BlockDecorator
{
    private String mTitleText;
    private float defaultTitleHeight;
    private float density;

    static
    {
        ReportUtil.addClassCallTime(1479312418);
    }

    public TitleDecorator(Chart chart)
    {
        super(chart);
    }

    public TitleDecorator(Chart chart, Float startX, Float startY)
    {
        super(chart, startX, startY);
    }

    public TitleDecorator(Chart chart, Float startX, Float startY, int decoratorPosition)
    {
        super(chart, startX, startY, decoratorPosition);
    }

    public String getTitleText()
    {
        return mTitleText;
    }

    public void setTitleText(String mTitleText)
    {
        this.mTitleText = mTitleText;
        // Requests a redraw so the new text, or an empty one that frees the block, takes effect.
        this.mChart.postInvalidate();
    }

    @Override
    protected void init()
    {
        this.isResponse2Touch = true;
        this.defaultTitleHeight = 10;
        // Example: density 2 puts the text at (60, 60) px with 40 px text size and reserves a 20
        // px block.
        this.density = DpToPixelUtil.getScreenDisplayMetrics(this.mChart.getContext()).density;

        this.mStartX = this.density * 30;
        this.mStartY = this.density * 30;
        this.mTitleText = "";

        this.mDecoratorPainter.setTextSize(20 * this.density);
        this.mDecoratorPainter.setColor(Color.BLACK);
        this.mDecoratorPainter.setAntiAlias(true);
    }

    @Override
    public void handleTouchEvent(View chart, MotionEvent event)
    {
        preDrawDataSolution();
    }

    @Override
    protected void preDrawDataSolution()
    {
        // isBlock is raised only around calculateTouchViewportBlock, so the strategy sees this
        // decorator as a block just for that computation.
        this.isBlock = true;
        this.setBlockSize(0, this.defaultTitleHeight * this.density, 0, 0);
        this.mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
        this.isBlock = false;
    }

    @Override
    public ChartDecorator draw(Canvas canvas)
    {
        // An empty title frees its reserved space by zeroing all four block sizes and draws
        // nothing.
        if(mTitleText.isEmpty())
        {
            this.setBlockSize(0,0,0,0);
        }
        else
        {
            preDrawDataSolution();
            // Canvas.drawText treats mStartY as the text baseline, not its top.
            canvas.drawText(mTitleText, mStartX, mStartY, this.mDecoratorPainter);
        }

        return this;
    }
}

// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.enums.BlockPosition;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A decorator made of decorators: it draws its list in order and hands touches on to those that
 * take them. Block decorators reserve their room on the chart's viewport before they draw.
 */
public class ChartStrategy extends BlockDecorator {
    // Filled in init(), which runs from the constructor before field initializers: no initializer
    // here, or it would drop what a subclass's init added.
    protected List<ChartDecorator> mDecoratorList;
    /** The strategy that draws the data: this one unless a subclass sets another. */
    protected ChartStrategy mDrawingStrategy;

    public ChartStrategy(Chart chart) {
        super(chart);
        if (mDrawingStrategy == null) {
            mDrawingStrategy = this;
        }
    }

    @Override
    protected void init() {
        super.init();
        if (mDecoratorList == null) {
            mDecoratorList = new ArrayList<>();
        }
    }

    public ChartStrategy addDecorator(ChartDecorator decorator) {
        if (mDecoratorList == null) {
            mDecoratorList = new ArrayList<>();
        }
        mDecoratorList.add(decorator);
        return this;
    }

    public List<ChartDecorator> getDecoratorList() {
        return mDecoratorList;
    }

    public ChartStrategy getStrategyDrawing() {
        return mDrawingStrategy == null ? this : mDrawingStrategy;
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        return this;
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        for (ChartDecorator decorator : mDecoratorList) {
            if (decorator.isResponse2Touch()) {
                decorator.handleTouchEvent(view, event);
            }
        }
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        for (ChartDecorator decorator : mDecoratorList) {
            decorator.resetDecorator();
        }
    }

    /** Reserves the decorator's block on the chart's viewport, when it is a block now. */
    protected void calculateViewportBlock(BlockDecorator decorator) {
        if (!decorator.isBlock()) {
            return;
        }
        // Each side counts once, however often the decorator listed it.
        List<BlockPosition> sides = decorator.getBlockPosition();
        ViewportHandler handler = mChart.getViewportHandler();
        handler.addBlock(sides.contains(BlockPosition.LEFT) ? decorator.getBlockLeft() : 0,
                sides.contains(BlockPosition.TOP) ? decorator.getBlockTop() : 0,
                sides.contains(BlockPosition.RIGHT) ? decorator.getBlockRight() : 0,
                sides.contains(BlockPosition.BOTTOM) ? decorator.getBlockBottom() : 0);
    }

    /** The same, asked for by a decorator while it draws (after a touch or a change of its size). */
    public void calculateTouchViewportBlock(BlockDecorator decorator) {
        calculateViewportBlock(decorator);
    }
}

/*
 * Decorator that carries the DESCRIPTION_DECORATOR tag but paints nothing. It overrides
 * getDecoratorTag because the base class's tag field is private.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description: The description for chart only display key point text description
 */

public class DescriptionDecorator extends ChartDecorator {

    static {
        ReportUtil.addClassCallTime(-174884396);
    }

    /**
     * static
     */
    private final static String DECORATOR_TAG = DefaultDecoratorPriority.DESCRIPTION_DECORATOR.getTag();
    /**
     * Constructor
     */
    public DescriptionDecorator(Chart chart) {
        super(chart);
    }

    /**
     * override
     */
    @Override
    public String getDecoratorTag() {
        return DECORATOR_TAG;
    }


    @Override
    public ChartDecorator draw(Canvas canvas) {
        // Draws nothing and returns null instead of this, so a caller that chains on the result of
        // draw gets null from this decorator.
        return null;
    }


}

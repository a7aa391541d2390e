/*
 * Abstract base for chart decorators, each of which draws one layer onto a Chart's canvas through
 * draw(). Every decorator keeps a reference to its chart, a priority, a tag, a start and end box
 * and its own Paint. The position and priority setters return this so they can be chained after
 * construction. Subclasses override draw(), and override handleTouchEvent and set isResponse2Touch
 * when they react to touch. getDecoratorTag returns the ORIGIN_DECORATOR tag unless a subclass
 * overrides the method itself.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Chart Decorator Class
 *
 */
public abstract class ChartDecorator {
    static {
        ReportUtil.addClassCallTime(614297586);
    }

    // Decorator Tag.
    private final static String DECORATOR_TAG = DefaultDecoratorPriority.ORIGIN_DECORATOR.getTag();
    // Decorator Priority
    private int mPriority = DefaultDecoratorPriority.ORIGIN_DECORATOR.getPriority();

    // Decorator 的基本绘图元素
    protected Chart mChart;

    /**
     * Decorator 位置属性，具体装饰方式由子类定制
     */
    // Decorator Start X
    protected Float mStartX = 0F;
    // Decorator Start Y
    protected Float mStartY = 0F;
    // Decorator End X
    protected Float mEndX = 0F;
    // Decorator End Y
    protected Float mEndY = 0F;

    /*
     *  基本的Decorator画笔，仅初始化
     */
    protected Paint mDecoratorPainter = new Paint();
    // 是否需要响应TouchEvent
    protected boolean isResponse2Touch = false;

    /**
     * Decorator 构造函数
     */
    public ChartDecorator(Chart chart){
        mChart = chart;
    }
    /**
     * startX and startY must not be null, because getDecoratorWidth and getDecoratorHeight unbox
     * them in arithmetic.
     */
    public ChartDecorator(Chart chart, Float startX, Float startY){
        mChart = chart;
        mStartX = startX;
        mStartY = startY;
    };
    public ChartDecorator(Chart chart, Float startX, Float startY, int priority){
        mChart = chart;
        mStartX = startX;
        mStartY = startY;
        mPriority = priority;
    };

    /**
     * 设置Decorator 显示的 Position
     */
    public void setPosition(float startX, float startY){
        mStartX = startX;
        mStartY = startY;
    }

    /**
     * 获取Decorator优先级
     */
    public int getDecoratorPrority(){
        return mPriority;
    }

    /**
     * set the priority of the decorator
     */
    public ChartDecorator setPriority(int priority){
        mPriority = priority;
        return this;
    }

    /**
     * set start position
     */
    public ChartDecorator setStartPosition(float startX, float startY){
        mStartX = startX;
        mStartY = startY;

        return this;
    }

    /**
     * 获取Decorator Tag
     */
    public String getDecoratorTag(){
        return DECORATOR_TAG;
    };

    /**
     * 获取Decorator的画笔
     */
    public Paint getDecoratorPainter(){
        return mDecoratorPainter;
    }

    /**
     * The end fields stay 0 unless a subclass sets them. With start 20 and end 0, for example, the
     * width is -20.
     */
    public float getDecoratorWidth(){
        return  mEndX - mStartX;
    }

    public float getDecoratorHeight(){
        return mEndY - mStartY;
    }

    /**
     * 若需要响应Touch事件，在Decorator子类内部实现TouchEvent的处理
     */
    public void handleTouchEvent(View v, MotionEvent event){ };

    /*
     * 子类实现抽象方法
     */
    public abstract ChartDecorator draw(Canvas canvas);

    public boolean isResponse2Touch() {
        return isResponse2Touch;
    }

    /**
     * 重置此decorator
     */
    public void resetDecorator(){

    }

    /**
     * Returns this, so it can be chained, for example with
     * setPriority(3).setIsResponse2Touch(true).
     */
    public ChartDecorator setIsResponse2Touch(boolean response2Touch) {
        isResponse2Touch = response2Touch;
        return this;
    }
}

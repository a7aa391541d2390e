/*
 * Block strategy for circular charts that also holds the polar geometry its subclasses share:
 * drawing direction, start angle, inner and outer radius, and a circleBetween value. init enables
 * touch response and appends pie data and polar node decorators. The radius getters compute
 * defaults from the chart's content size on their first call and cache them.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarNodeDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PolarChartStrategy extends BlockChartStrategy {

    protected Direction direction = Direction.CLOCKWISE; // 顺时针 逆时针
    //起始角度
    protected float startAngle = 270;
    //轮廓半径
    protected Float innerRadius;
    protected Float outerRadius;

    protected float circleBetween = 5f;

    static {
        ReportUtil.addClassCallTime(363093374);
    }

    public PolarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;
        addDecorator(new PieDataDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }


//    ====== getter and setter =======

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInnerRadius() {
        if (innerRadius == null) {
            // The default is 95% of the smaller half-dimension: content of 400×300 gives min(200,
            // 150) × 0.95 = 142.5, against an outer default of 150. The value is cached, so later
            // size changes leave it unchanged until setInnerRadius is called.
            innerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f) * 0.95f;
        }
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public float getOuterRadius() {
        if (outerRadius == null) {
            outerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f);
        }
        return outerRadius;
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
    }

    public enum Direction {
        CLOCKWISE, // 顺时针
        COUNTER_CLOCKWISE // 逆时针
    }

    public float getCircleBetween() {
        return circleBetween;
    }

    public void setCircleBetween(float circleBetween) {
        this.circleBetween = circleBetween;
    }
}

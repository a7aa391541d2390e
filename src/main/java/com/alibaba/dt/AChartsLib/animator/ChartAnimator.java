/*
 * Runs chart animations with one ValueAnimator and keeps its animated fraction where drawing code
 * can read it through getAnimationFactor. startAnimation replaces any animator still running and
 * starts a new one. On each frame, onAnimationUpdate stores the fraction, flags an axis chart's
 * graphic buffer for recomputation, blocks touch on that chart and redraws it. When the animation
 * ends or is cancelled, touch is turned back on.
 */
package com.alibaba.dt.AChartsLib.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description 用于图表动画的handler类
 */

public class ChartAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Null until startAnimation is first called and again after stopAnimation; getAnimationFactor
     * and isAnimationRunning check it for null.
     */
    private ValueAnimator valueAnimator;

    /**
     * 图表开始动画时候的第一行数据
     */
    private ChartData mOriginChartData = null;

    /**
     * 当前动画的百分比值
     */
    private float animationFactor = 0f;

    private Chart mChart;

    //默认的动画持续时间
    private long defaultDuration = 500;

    static {
        ReportUtil.addClassCallTime(1157369311);
        ReportUtil.addClassCallTime(1499308443);
        ReportUtil.addClassCallTime(1420754541);
    }

    public ChartAnimator(Chart mChart) {
        this.mChart = mChart;
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    /**
     * 获取动画百分比数值，没有动画的时候返回1
     *
     * @return 动画因子
     */
    public float getAnimationFactor() {
        // With no animator the factor is 1, so charts draw at full scale before any animation and
        // after stopAnimation.
        return valueAnimator == null ? 1f : animationFactor;
    }

    /**
     * 开始动画，设置默认的动画参数值
     *
     * @param from 开始动画的起始百分比
     * @param to   结束动画的终止百分比
     */
    public void startAnimation(float from, float to) {

        // Stopping the old animator first keeps two animators from writing the shared
        // animationFactor and invalidating the chart at the same time.
        if (isAnimationRunning()) {
            stopAnimation();
        }

        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(defaultDuration)
                .setStartDelay(0);

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(this);
        valueAnimator.start();
    }

    /**
     * 判断当前是否正在执行动画
     *
     * @return true === 正在执行动画
     */
    public boolean isAnimationRunning() {
        return valueAnimator != null && valueAnimator.isRunning();
    }

    /**
     * 停止动画(内部)
     */
    public void stopAnimation() {
        if (null != valueAnimator) {
            // cancel() on a started animator calls onAnimationCancel, which makes the chart
            // touchable again; clearing the field afterwards makes the factor read as 1.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 to 1 over the duration, shaped by the accelerate-decelerate
        // interpolator.
        animationFactor = animation.getAnimatedFraction();
        // Only axis charts get their buffer flagged and touch blocked; onAnimationEnd and
        // onAnimationCancel re-enable touch for every chart type.
        if (mChart instanceof BaseAxisChart) {
            ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            mChart.setIsTouchable(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChart.invalidate();
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

/**
 * 模态过渡动画
 */
public interface IAKPopAnimation {

    /**
     * 调用 {@link #show(View, View, IAKPopAnimationCallback)} 或者 {@link #dismiss(View, IAKPopAnimationCallback)} 后
     * 是否依然在执行过渡动画
     * @return boolean
     */
    boolean isAnimating();

    /**
     * 动画key
     * @return String
     */
    String animationKey();

    /**
     * 显示动画执行，可监听动画执行结束
     *
     * @param target 目标view
     * @param container 模态容器
     * @param callback 回调
     */
    void show(View target, View container, IAKPopAnimationCallback callback);

    /**
     * 从消失到显示的动画时长
     * @return long
     */
    long showDurationInMills();

    /**
     * 消失动画执行，可监听动画执行结束
     *
     * @param target 目标view
     * @param callback 回调
     */
    void dismiss(View target, IAKPopAnimationCallback callback);

    /**
     * 从显示到消失的动画时长
     * @return long
     */
    long dismissDurationInMills();
}

/*
 * Base for the pop transitions: subclasses only build the raw in and out animators, and this class
 * applies duration and interpolator, attaches listeners, starts them and reports completion
 * through the callback. show defers its work with a post and keeps the view invisible until the
 * animation starts; dismiss starts at once. The last-built animators are kept in fields so
 * isAnimating can query them. Because of that, one instance shared between pops reports the state
 * of whichever pop used it last.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;

import interpolation.DxEnvironment;

abstract class AbsAKPopAnimation<InAnimation extends Animator, OutAnimation extends Animator> implements IAKPopAnimation {

    /**
     * Last in-animator built by show; stays null until the first posted show runs.
     */
    private InAnimation mInAnimator;
    private OutAnimation mOutAnimator;

    /**
     * 提供显示动画
     *
     * @param content 目标view
     * @return 入场动画
     */
    public abstract InAnimation createInAnimator(View content);

    /**
     * 提供消失动画
     *
     * @param content 目标view
     * @return 出场动画
     */
    public abstract OutAnimation createOutAnimator(View content);

    /**
     * 从消失到显示的动画时长
     *
     * @return long
     */
    @Override
    public long showDurationInMills() {
        // Default show duration in milliseconds, read each time an in-animator is built;
        // subclasses may override it.
        return 300;
    }

    /**
     * 从显示到消失的动画时长
     *
     * @return long
     */
    @Override
    public long dismissDurationInMills() {
        return 250;
    }

    /**
     * 为入场动画提供插值器。
     * 默认整体动画使用插值器，若某一个子动画需要特殊处理，继承后override该方法。
     *
     * @return Interpolator
     */
    public Interpolator provideInInterpolator() {
        // A new interpolator instance is created on every call, so animators never share one.
        return new DxEnvironment();
    }

    /**
     * 为出场动画提供插值器。
     * 默认整体动画使用插值器，若某一个子动画需要特殊处理，继承后override该方法。
     *
     * @return Interpolator
     */
    public Interpolator provideOutInterpolator() {
        return new DxEnvironment();
    }

    /**
     * 是否正在执行入场或出场动画
     *
     * @return boolean
     */
    @Override
    public boolean isAnimating() {

        // True when either stored animator exists and isStarted() still holds; this covers the
        // start-delay phase as well as running.
        return !(mInAnimator == null || !mInAnimator.isStarted()) || !(mOutAnimator == null || !mOutAnimator.isStarted());
    }

    /**
     * 显示动画
     *
     * @param target 目标view
     * @param container 模态容器
     */
    @Override
    public void show(final View target, View container, final IAKPopAnimationCallback callback) {
        // Hidden first so the view is not drawn at its resting spot before the first frame of the
        // entry animation.
        target.setVisibility(View.INVISIBLE);
        // Posted so the animator is built on a later main-thread pass, when the subclasses'
        // getWidth or getHeight reads are more likely to see a laid-out size; at size 0 the slide
        // would not move.
        target.post(new Runnable() {
            @Override
            public void run() {
                mInAnimator = getInAnimator(target);
                // Clears listeners in case a subclass returns an animator reused from an earlier
                // call, so old callbacks would not fire again.
                mInAnimator.removeAllListeners();
                mInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The view becomes visible only once the animation starts, which pairs
                        // with the INVISIBLE set in show.
                        target.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (null != callback) {
                            callback.onAnimationFinished();
                        }
                    }
                });
                mInAnimator.start();
            }
        });
    }

    /**
     * 消失动画
     *
     * @param target 目标view
     */
    @Override
    public void dismiss(final View target, final IAKPopAnimationCallback callback) {
        // Not posted, because the view is expected to be laid out already when a pop is dismissed.
        mOutAnimator = getOutAnimator(target);
        mOutAnimator.removeAllListeners();
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != callback) {
                    callback.onAnimationFinished();
                }
            }
        });
        mOutAnimator.start();
    }

    /**
     * Builds the animator, configures it and also stores it in the field that isAnimating reads.
     */
    private InAnimation getInAnimator(View target) {
        mInAnimator = createInAnimator(target);
        mInAnimator.setDuration(showDurationInMills());
        mInAnimator.setInterpolator(provideInInterpolator());
        return mInAnimator;
    }

    private OutAnimation getOutAnimator(View target) {
        mOutAnimator = createOutAnimator(target);
        mOutAnimator.setDuration(dismissDurationInMills());
        mOutAnimator.setInterpolator(provideOutInterpolator());
        return mOutAnimator;
    }
}

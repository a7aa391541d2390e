/*
 * Abstract FrameLayout base for pull-to-refresh indicators. Subclasses supply an animation start
 * and stop pair, state hooks for pulling, release, refreshing and reset, a progress hook taking a
 * pull percent, and the time left for the finishing animation. In LoadingAnimationView only the
 * animation pair does work; in QuanotoClimbView only the state hooks do.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseRefreshLayout extends FrameLayout {

    public BaseRefreshLayout(Context context) {
        super(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();
    /**
     * 下拉进入可刷新的状态
     */
    public abstract void pullToRefreshImpl();
    /**
     * 松手就可以刷新的状态
     */
    public abstract void releaseToRefreshImpl();
    /**
     * 正在刷新的状态
     */
    public abstract void refreshingImpl();
    /**
     * 刷新完成，刚开始的状态
     */
    public abstract void resetImpl();
    /**
     * 根据进度  改变显示状态
     */
    public abstract void onPullImpl(float percent);
    /**
     * 返回结束刷新动画所需的剩余时间
     */
    public abstract long getResidueTime();
}

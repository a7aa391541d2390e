/*
 * Applies each int value from a height animator to targetView's layout height, so the view grows
 * or shrinks frame by frame. When ExpandView is not expanded and the value equals startHeight, it
 * calls the view's listener's onExpand and starts the view's fade-in animation.
 */
package com.quanoto.common.widgets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.common.utils.Logger;

/*
 *（非 Javadoc） 高度动画的更新监听，同步更新目标View的高度
 */

class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandView expandView;
    final int startHeight;
    final int endHeight;
    final View targetView;

    ExpandAnimatorUpdateListener(ExpandView v, View targetView, int startHeight, int endHeight) {
        expandView = v;
        this.targetView = targetView;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to produce Integer values.
        int h = (Integer) valueAnimator.getAnimatedValue();
        // 获取目前所寄宿的布局
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // 设置布局高度
        layoutParams.height = h;
        // 设置寄宿高度
        targetView.setLayoutParams(layoutParams);
        targetView.invalidate();
        if (expandView.expanded && h == startHeight) {
            Logger.error(expandView.expanded + "");
        } else if (!expandView.expanded && h == startHeight) {
            Logger.error(expandView.expanded + "");
            expandView.expandListener.onExpand();
        }
        if (!expandView.expanded && h == startHeight) {
            // 清除动画状态
            expandView.clearAnimation();
            // 开始淡入动画
            expandView.startAnimation(expandView.fadeInAnimation);
        } else if (expandView.expanded && h == endHeight) {
        }
    }
}

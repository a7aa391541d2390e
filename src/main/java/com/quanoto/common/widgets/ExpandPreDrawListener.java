/*
 * Runs once before the next draw to start ExpandView's toggle. When collapsed, it measures the
 * full content height and animates the height up from 0. When expanded, it first assigns a height
 * animator down to 0 and then starts the fade-out.
 */
package com.quanoto.common.widgets;

import android.view.View;
import android.view.ViewTreeObserver;

/*
 * （非 Javadoc） 根据状态来进行动画反向
 */

class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ExpandView expandView;

    ExpandPreDrawListener(ExpandView v){
        expandView = v;
    }
    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps the toggle from restarting on every later frame.
        expandView.getViewTreeObserver().removeOnPreDrawListener(this);
        expandView.setVisibility(View.INVISIBLE);
        if (!expandView.expanded) {
            // 当前处于收起状态，先measure得到展开后的高度
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Unspecified specs let the content measure at its natural size, which becomes the
            // target height.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 先对视图进行视图内的高度设置
            expandView.measure(widthSpec, heightSpec);
            // 创建高度变化的动画
            expandView.heightAnimator = expandView.createExpandAnimator(expandView,0,expandView.getMeasuredHeight(),500);
            // 开始执行动画
            expandView.heightAnimator.start();
        } else {
            // 当前处于展开状态，那么就调用hide那里的动画
            expandView.heightAnimator = expandView.createExpandAnimator(expandView,expandView.getMeasuredHeight(),0,500);
            expandView.clearAnimation();
            expandView.startAnimation(expandView.fadeOutAnimation);
        }
        return true;
    }
}

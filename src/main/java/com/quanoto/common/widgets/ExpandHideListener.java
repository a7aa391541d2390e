/*
 * When the animation it listens to ends, it hides ExpandView and reports onCollapse, and only then
 * starts the height animator, which must already be assigned on the view.
 */
package com.quanoto.common.widgets;

import android.view.View;
import android.view.animation.Animation;

/*
 * （非 Javadoc） 隐藏
 */

class ExpandHideListener implements Animation.AnimationListener {

    final ExpandView expandView;

    ExpandHideListener(ExpandView v){
    	this.expandView = v;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        expandView.setVisibility(View.INVISIBLE);
        expandView.expandListener.onCollapse();
        // 开始高度变化的动画
        expandView.heightAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

};

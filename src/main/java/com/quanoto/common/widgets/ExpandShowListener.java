/*
 * Makes ExpandView visible when the animation it listens to ends; the pre-draw step in this
 * package sets it INVISIBLE when a toggle begins.
 */
package com.quanoto.common.widgets;

import android.view.View;
import android.view.animation.Animation;

/*
 * （非 Javadoc） 显示动画结束后显示View
 */

class ExpandShowListener implements Animation.AnimationListener {

    final ExpandView expandView;

    ExpandShowListener(ExpandView expandView){
        this.expandView = expandView;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        expandView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

};

/*
 * Runs a BaseActivity's closing popup animation. The activity's animationDisabled flag is set
 * while the animation plays. When it ends, the view is hidden, the activity finishes with the
 * popup window transition, and the flag is cleared.
 */
package com.quanoto.spring.ui;

import android.view.View;
import android.view.animation.Animation;

import com.quanoto.R;

class PopupAnimationListener implements Animation.AnimationListener {
    final BaseActivity activity;
    final View view;

    PopupAnimationListener(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stays true until onAnimationEnd resets it.
        activity.animationDisabled = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        activity.finish();
        // Called right after finish() so that these enter and exit animations apply to this close.
        activity.overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        activity.animationDisabled = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package com.quanoto.spring.ui.quanoto;

import android.view.View;
import android.view.animation.Animation;

/** Once the baby page's gender row has moved up, its birthday row stays shown. */
class AnimationEndListener implements Animation.AnimationListener {
    final BabyInfoActivity activity;

    AnimationEndListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.birthdaySettingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

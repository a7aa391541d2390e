/*
 * Shows the praise animation view only while one praise animation runs, reaching the view through
 * the callback's holder. PraiseCallback attaches a new listener each time it starts that animation
 * on a new praise.
 */
package com.quanoto.modules.answer.answerdetail;

import android.view.View;
import android.view.animation.Animation;

/**
 * @brief 点赞动画监听
 */
final class PraiseAnimationListener implements Animation.AnimationListener {
    final PraiseCallback callback;

    PraiseAnimationListener(PraiseCallback praiseCallback) {
        this.callback = praiseCallback;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The view becomes visible as the animation starts, so it is drawn while the animation
        // plays.
        callback.holder.praiseAnimView.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats need no change because the view is already visible.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the idle view takes no layout space.
        callback.holder.praiseAnimView.setVisibility(View.GONE);
    }
}

/*
 * Drives the middle of a flower send. When sendFlower's 400ms flight set starts, it shows the
 * flying flower and raises isSendFlower. When the set ends, it places four hearts around the
 * flower, bursts them upward while the flower spins away, and pulses the avatar. Clearing the flag
 * and calling the callback are left to the HeartResetListener attached to heartIv2's animation.
 */
package com.quanoto.modules.qiyu.widgets;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FlowerSendListener implements Animator.AnimatorListener {

    public final CustomerRewardView rewardView;
    /**
     * Held only so it can be passed on to HeartResetListener; it may be null.
     */
    public final CustomerRewardView.FlowerSendCallback callback;

    public FlowerSendListener(CustomerRewardView rewardView, CustomerRewardView.FlowerSendCallback callback) {
        this.rewardView = rewardView;
        this.callback = callback;

    }

    @Override
    public void onAnimationStart(Animator animator) {
        rewardView.dynamicFlowerIv.setVisibility(View.VISIBLE);
        rewardView.isSendFlower = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        rewardView.heartIv1.setVisibility(View.VISIBLE);
        rewardView.heartIv2.setVisibility(View.VISIBLE);
        rewardView.heartIv3.setVisibility(View.VISIBLE);
        rewardView.heartIv4.setVisibility(View.VISIBLE);

        // Each heart goes to x − flower width + an offset in dp, and y + flower height − an offset
        // in dp. For example, a flower at (495,120), 90px square, at density 3 puts heart1 at
        // (465,198).
        float x = rewardView.dynamicFlowerIv.getX();
        float y = rewardView.dynamicFlowerIv.getY();
        rewardView.heartIv1.setX(x - rewardView.dynamicFlowerIv.getWidth()
                + rewardView.dpToPx(rewardView.mContext, 20));
        rewardView.heartIv1.setY(y + rewardView.dynamicFlowerIv.getHeight()
                - rewardView.dpToPx(rewardView.mContext, 4));

        rewardView.heartIv2.setX(x - rewardView.dynamicFlowerIv.getWidth()
                + rewardView.dpToPx(rewardView.mContext, 40));
        rewardView.heartIv2.setY(y + rewardView.dynamicFlowerIv.getHeight()
                - rewardView.dpToPx(rewardView.mContext, 12));

        rewardView.heartIv3.setX(x - rewardView.dynamicFlowerIv.getWidth()
                + rewardView.dpToPx(rewardView.mContext, 45));
        rewardView.heartIv3.setY(y + rewardView.dynamicFlowerIv.getHeight()
                - rewardView.dpToPx(rewardView.mContext, 4));

        rewardView.heartIv4.setX(x - rewardView.dynamicFlowerIv.getWidth()
                + rewardView.dpToPx(rewardView.mContext, 62));
        rewardView.heartIv4.setY(y + rewardView.dynamicFlowerIv.getHeight()
                - rewardView.dpToPx(rewardView.mContext, 12));

        // The flower spins 180° and shrinks to 0 over 600ms, finishing before the hearts' 800ms.
        rewardView.dynamicFlowerIv.animate().setDuration(600).scaleX(0).scaleY(0).rotation(180);

        // Each heart floats up and fades over 800ms; these By values are raw pixels, not dp.
        rewardView.heartIv1.animate().translationXBy(50).translationYBy(-60).
                alpha(0).scaleY(2).scaleX(2).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(800);

        rewardView.heartIv4.animate().translationXBy(-50).translationYBy(-60).alpha(0).
                setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(800);

        rewardView.heartIv3.animate().translationYBy(-80).scaleX(3).scaleY(3).
                alpha(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(800);

        // Only heart2 carries the reset listener; all four hearts run 800ms, so its end marks the
        // end of the burst.
        rewardView.heartIv2.animate().setDuration(800).scaleX(8).scaleY(8).
                alpha(0).translationYBy(-130).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new HeartResetListener(FlowerSendListener.this));

        // Pulses the avatar from scale 2 down to 1 over the first 80%, then dips to 0.9 and back
        // twice in the last 20%.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0, 2), Keyframe.ofFloat(0.8f, 1),
                Keyframe.ofFloat(0.85f, 0.9f), Keyframe.ofFloat(0.9f, 1),
                Keyframe.ofFloat(0.95f, 0.9f), Keyframe.ofFloat(1, 1));
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0, 2), Keyframe.ofFloat(0.8f, 1),
                Keyframe.ofFloat(0.85f, 0.9f), Keyframe.ofFloat(0.9f, 1),
                Keyframe.ofFloat(0.95f, 0.9f), Keyframe.ofFloat(1, 1));

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(rewardView.avatarIv, pvh1, pvh2);
        scaleAnimator.setDuration(800);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

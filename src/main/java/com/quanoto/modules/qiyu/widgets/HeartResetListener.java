/*
 * Ends a flower send once heartIv2's burst animation finishes. It hides the hearts and the avatar
 * and puts the hearts back at their launch spots with alpha and scale 1. It returns the flying
 * flower to its layout position with no rotation, then clears isSendFlower and calls the send's
 * callback. It reaches the view and the callback through the FlowerSendListener it was built with.
 */
package com.quanoto.modules.qiyu.widgets;

import android.animation.Animator;
import android.view.View;

public class HeartResetListener implements Animator.AnimatorListener {

    public final FlowerSendListener flowerSendListener;

    public HeartResetListener(FlowerSendListener flowerSendListener) {
        this.flowerSendListener = flowerSendListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hiding everything first keeps the position and scale resets below from showing.
        flowerSendListener.rewardView.heartIv1.setVisibility(View.INVISIBLE);
        flowerSendListener.rewardView.heartIv2.setVisibility(View.INVISIBLE);
        flowerSendListener.rewardView.heartIv3.setVisibility(View.INVISIBLE);
        flowerSendListener.rewardView.heartIv4.setVisibility(View.INVISIBLE);
        flowerSendListener.rewardView.avatarIv.setVisibility(View.INVISIBLE);

        // Repeats FlowerSendListener's placement formula, undoing the hearts' relative moves.
        float x = flowerSendListener.rewardView.dynamicFlowerIv.getX();
        float y = flowerSendListener.rewardView.dynamicFlowerIv.getY();
        flowerSendListener.rewardView.heartIv1.setX(x - flowerSendListener.rewardView.dynamicFlowerIv.getWidth()
                + flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 20));
        flowerSendListener.rewardView.heartIv1.setY(y + flowerSendListener.rewardView.dynamicFlowerIv.getHeight()
                - flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 4));

        flowerSendListener.rewardView.heartIv2.setX(x - flowerSendListener.rewardView.dynamicFlowerIv.getWidth()
                + flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 40));
        flowerSendListener.rewardView.heartIv2.setY(y + flowerSendListener.rewardView.dynamicFlowerIv.getHeight()
                - flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 12));

        flowerSendListener.rewardView.heartIv3.setX(x - flowerSendListener.rewardView.dynamicFlowerIv.getWidth()
                + flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 45));
        flowerSendListener.rewardView.heartIv3.setY(y + flowerSendListener.rewardView.dynamicFlowerIv.getHeight()
                - flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 4));

        flowerSendListener.rewardView.heartIv4.setX(x - flowerSendListener.rewardView.dynamicFlowerIv.getWidth()
                + flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 62));
        flowerSendListener.rewardView.heartIv4.setY(y + flowerSendListener.rewardView.dynamicFlowerIv.getHeight()
                - flowerSendListener.rewardView.dpToPx(flowerSendListener.rewardView.mContext, 12));

        flowerSendListener.rewardView.heartIv1.animate().alpha(1).scaleY(1).scaleX(1).setDuration(0);
        // heart2 is reset with plain setters because its ViewPropertyAnimator still holds this
        // listener; a duration-0 animate() here would end and call this method again.
        flowerSendListener.rewardView.heartIv2.setScaleY(1);
        flowerSendListener.rewardView.heartIv2.setScaleX(1);
        flowerSendListener.rewardView.heartIv2.setAlpha(1);
        flowerSendListener.rewardView.heartIv3.animate().scaleX(1).scaleY(1).alpha(1).setDuration(0);
        flowerSendListener.rewardView.heartIv4.animate().alpha(1).setDuration(0);
        // Zero translation returns the flower to its layout spot for the next sendFlower; its
        // scale stays at 0, which the next flight's 0→2 scale starts from.
        flowerSendListener.rewardView.dynamicFlowerIv.animate().translationX(0).translationY(0).rotation(0).setDuration(0);
        // Cleared before the callback so that a send made from inside the callback passes
        // isCanClick.
        flowerSendListener.rewardView.isSendFlower = false;
        if (flowerSendListener.callback != null) {
            flowerSendListener.callback.onFlowerSent();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

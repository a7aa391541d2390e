/*
 * Runs when the fade-out started in GoodsDetailFragment.showFocusedState ends. It hides the follow
 * button and the host's focus bar, then posts a message with mWhat 8, the brand id and mArg1 1,
 * which GoodsDetailFragment.onEventMainThread treats as the followed state.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.view.View;
import android.view.animation.Animation;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.QuanotoMessage;

class FocusFadeOutListener implements Animation.AnimationListener {
    final GoodsDetailFragment fragment;

    FocusFadeOutListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.focusBrandView.setVisibility(View.GONE);
        fragment.listener.setFocusBarVisibility(View.GONE);
        // 广播关注状态改变
        QuanotoMessage hintMessage = new QuanotoMessage();
        hintMessage.mWhat = 8;
        // mObj has to hold a Long, because the receiving handler casts it to Long before it
        // compares brand ids.
        hintMessage.mObj = fragment.goods.getBrandId();
        hintMessage.mArg1 = 1;
        HTApplication.getEventBus().post(hintMessage);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}

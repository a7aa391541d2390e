package com.quanoto.modules.seeding.live.play.goodslist;

import android.content.Intent;

import account.AccountService;
import account.ServiceRegistry;
import app.activity2.ActivityResultListener;

/** Takes the goods-list pop-up's chosen coupon once the user has signed in; nothing when sign-in was left. */
class CouponLoginCallback implements ActivityResultListener {
    final GoodsListPopupWindow popup;

    CouponLoginCallback(GoodsListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            popup.requestCoupon();
        }
    }
}

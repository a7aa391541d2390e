/*
 * Completes a redeem that was deferred for login. When the returning request code matches the
 * clicked item's position and the user is now logged in, it calls exchangeCoupon with that item's
 * coupon and adapter.
 */
package com.quanoto.coupon.holder;

import android.content.Intent;

import account.ServiceRegistry;
import account.AccountService;

import app.activity2.ActivityResultListener;

public class LoginResultListener implements ActivityResultListener {

    public final ItemClickListener listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; the login state alone decides whether to redeem.
        if (requestCode == listener.position) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                listener.holder.exchangeCoupon(listener.detail, listener.adapter);
            }
        }
    }

    public LoginResultListener(ItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Resumes a coupon exchange after the phone-binding page returns. It retries exchangeCoupon with
 * the callback's coupon and adapter only when the holder has a bound coupon, the result is OK and
 * the intent's "result" extra is true.
 */
package com.quanoto.coupon.holder;

import android.content.Intent;

import app.activity2.ActivityResultListener;

public class BindResultListener implements ActivityResultListener {

    public final ExchangeCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback.holder.mDetail == null) {
            return;
        }

        // -1 is Activity.RESULT_OK, so a cancelled bind page stops here without retrying.
        if (resultCode != -1) {
            return;
        }

        if (data == null) {
            return;
        }

        boolean hasBind = data.getBooleanExtra("result", false);
        if (hasBind) {
            callback.holder.exchangeCoupon(callback.detail, callback.adapter);
        }
    }

    public BindResultListener(ExchangeCallback callback) {
        this.callback = callback;
    }
}

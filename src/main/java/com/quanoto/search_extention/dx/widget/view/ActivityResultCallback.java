/*
 * Reruns an exchange after the verification page returns. The page must return OK with a true
 * "result" extra. Each constructor stores one of the two callbacks and sets the other to null, so
 * only one retry branch can run.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Intent;

import app.activity2.ActivityResultListener;

class ActivityResultCallback implements ActivityResultListener {

    private final ExchangeCallback exchangeCallback;

    final RedPackExchangeCallback callback;

    ActivityResultCallback(ExchangeCallback exchangeCallback) {
        this.exchangeCallback = exchangeCallback;
        this.callback = null;
    }

    ActivityResultCallback(RedPackExchangeCallback callback) {
        this.exchangeCallback = null;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity.RESULT_OK is -1. A null intent or a missing "result" extra reads as false, so
        // in either case nothing is retried.
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("result", false)) {
            // Built from a consumption-fund exchange it fetches the fund again; built from a
            // red-pack exchange it searches the red pack again.
            if (exchangeCallback != null) {
                exchangeCallback.view.getConsumptionFund(exchangeCallback.info);
            } else if (callback != null) {
                callback.view.searchExchangeRedPack(callback.info);
            }
        }
    }
}

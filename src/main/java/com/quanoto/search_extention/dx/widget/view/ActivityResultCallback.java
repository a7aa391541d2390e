package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Intent;

import app.activity2.ActivityResultListener;

class ActivityResultCallback implements ActivityResultListener {

    private final ExchangeCallback exchangeCallback;

    ActivityResultCallback(ExchangeCallback exchangeCallback) {
        this.exchangeCallback = exchangeCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("result", false)) {
            exchangeCallback.view.getConsumptionFund(exchangeCallback.info);
        }
    }
}

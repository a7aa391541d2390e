package com.quanoto.search_extention.dx.widget.view;

import android.app.Activity;
import android.content.Intent;

import app.activity2.ActivityResultListener;

public class ActivityResultCallback implements ActivityResultListener {

    public final RedPackExchangeCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (data != null && data.getBooleanExtra("result", false)) {
                callback.view.searchExchangeRedPack(callback.info);
            }
        }
    }

    public ActivityResultCallback(RedPackExchangeCallback callback) {
        this.callback = callback;
    }
}

/*
 * Receives the result of the verification page opened by RedPackCallback. Only RESULT_OK (-1) with
 * a true "result" extra triggers a second draw, using the same view and info that the callback
 * holds.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Intent;

import app.activity2.ActivityResultListener;

public class LoginResultListener implements ActivityResultListener {
    public final RedPackCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1 && data != null && data.getBooleanExtra("result", false)) {
            callback.view.getRedPack(callback.info);
        }
    }

    public LoginResultListener(RedPackCallback callback) {
        this.callback = callback;
    }
}

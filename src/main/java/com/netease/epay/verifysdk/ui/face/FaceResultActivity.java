package com.netease.epay.verifysdk.ui.face;

import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.verifysdk.core.callback.ResultDispatcher;
import com.netease.epay.verifysdk.ui.BaseActivity;

/**
 * The face check on the SenseTime finance engine, from its start to its result: opens FaceBeginActivity with
 * this page's extras ("maskName", "faceDifficulty", "faceActions"), waits for the begin page's result
 * (ResultDispatcher, under this class) and hands it to the running verification (the token as "data").
 */
public class FaceResultActivity extends BaseActivity {

    private final ResultDispatcher.Callback result = new ResultDispatcher.Callback() {
        @Override
        public void onResult(String code, String msg) {
            onResult(code, msg, null);
        }

        @Override
        public void onResult(String code, String msg, String data) {
            ResultDispatcher.unregister(FaceResultActivity.class);
            finish();
            ResultDispatcher.getCallback(FaceResultActivity.class).onResult(code, msg, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultDispatcher.register(FaceResultActivity.class, result);
        Intent begin = new Intent(this, FaceBeginActivity.class);
        if (getIntent().getExtras() != null) {
            begin.putExtras(getIntent().getExtras());
        }
        startActivity(begin);
    }

    @Override
    protected boolean isPermissionRequired() {
        return false;
    }
}

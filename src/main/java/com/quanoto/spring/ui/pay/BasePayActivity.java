/*
 * Activity base that calls the optional finishCallback right after the normal finish, whenever one
 * is set.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.ui.BaseActivity;

public class BasePayActivity extends BaseActivity {
    public FinishCallback finishCallback;

    @Override
    public void finish() {
        super.finish();
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }
}

package com.quanoto.spring.ui.quanoto;

import android.content.Intent;

import app.util.ToastUtils;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.helper.ResponseCallbacks;

/**
 * The baby page's skip, once the emptied profile is saved: on to the home page on the tab the steps
 * were started from, as the sex step's skip does; a failure is shown and the page stays.
 */
class SkipBabyInfoCallback implements ResponseCallbacks.ResultCallback<Object> {
    final BabyInfoActivity activity;

    SkipBabyInfoCallback(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissProgressDialog();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int selectTab = activity.collectedInfo.getCurrentTab();
        intent.putExtra("intent.select.tab", selectTab < 0 ? 0 : selectTab);
        activity.startActivity(intent);
    }

    @Override
    public void onError(int code, String msg) {
        activity.dismissProgressDialog();
        ToastUtils.show(msg);
    }
}
